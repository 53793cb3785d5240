/*
 * Holds one course as a serializable bean, used for course details, study progress and the state
 * of a local download. Most members are plain accessors, but the name and the course number each
 * live in two fields, and their getters choose between them while each setter writes only its own
 * field. Some strings start as "" and the rest as null, which matters to callers that print or
 * compare them.
 */
package com.belderex.bean;

import java.io.Serializable;
import java.util.List;

public class CourseInfo implements Serializable {
    /**
     * Fixed at 1, so saved forms stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private List<Node> nodeList;
    /**
     * An int kept apart from the string CourseType; neither setter touches the other.
     */
    private int Course_Type;
    private String CourseType;//在线课程类型
    private String Score;//成绩

    /**
     * Starts as an empty string, so a course with no name given reads "" and not null.
     */
    private String Course_Name = "";
    private String DESCRIPTION;//课程描述
    private String Teachername = "";
    private String Credit_hour;  // 学习积分
    private String Duration = "";//视频时长
    private String DOWNLOAD_URL;//下载地址
    private String DOWNLOAD_URL_LOW;//下载低清地址
    private String ONLINE_URL;//播放链接地址
    private String RelateCourse;//关联课程
    private String ChannelID;//频道ID
    private String Course_img;//课程封面图
    private String CoursePrice;//课程价格
    /**
     * An int that reads 0 until set.
     */
    private int IsBuy;

    private String CourseCredit = "";//课程学分
    /**
     * Starts empty; MycourseAdapter shows it after a label.
     */
    private String currentProgress = "";//当前进度
    private String Course_CreateDate;
    private String CourseName;//课程名
    private String CourseNumber;//课程号
    private int index;//顺序

    private String BeginTime;//开始时间
    private String EndTime;// 结束时间
    private String LastLocation;//最后位置
    private String LastNodeID;//最后课程节点ID

    private String extensionName;
    private String ImageLocalPath;
    private String localFilePath;

    private String selectIdentifier;

    private String haveDown;
    private String Course_Number;

    /**
     * Both start at 0, and no method here relates one to the other.
     */
    private long totalSize;
    private long currentSize;

    /**
     * A boxed Long, so an unset id reads null, not 0.
     */
    private Long _id;

    public CourseInfo() {
    }

    /**
     * Sets only the type, the play URL and the name. The rest keep their defaults, for example
     * Teachername "" and Course_img null.
     */
    public CourseInfo(String type, String urlStr, String course_Name) {
        CourseType = type;
        ONLINE_URL = urlStr;
        Course_Name = course_Name;
    }

    public String getExtensionName() {
        return extensionName;
    }

    public void setExtensionName(String extensionName) {
        this.extensionName = extensionName;
    }

    public List<Node> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<Node> nodeList) {
        this.nodeList = nodeList;
    }

    public int getCourse_Type() {
        return Course_Type;
    }

    public void setCourse_Type(int course_Type) {
        Course_Type = course_Type;
    }

    /**
     * MycourseAdapter calls equals on this value, so a course shown there needs a non-null type.
     */
    public String getCourseType() {
        return CourseType;
    }

    public void setCourseType(String courseType) {
        CourseType = courseType;
    }

    public String getScore() {
        return Score;
    }

    public void setScore(String score) {
        Score = score;
    }

    public String getHaveDown() {
        return haveDown;
    }

    public void setHaveDown(String haveDown) {
        this.haveDown = haveDown;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getSelectIdentifier() {
        return selectIdentifier;
    }

    public void setSelectIdentifier(String selectIdentifier) {
        this.selectIdentifier = selectIdentifier;
    }

    /**
     * Prefers Course_Number and falls back to CourseNumber. With Course_Number "A" and
     * CourseNumber "B" it returns "A", while getCourse_Number returns "B"; with only one set, both
     * return that one.
     */
    public String getCourseNumber() {
        return Course_Number != null ? Course_Number : CourseNumber;
    }

    /**
     * Writes CourseNumber, which getCourseNumber returns only while Course_Number is null.
     */
    public void setCourseNumber(String courseNumber) {
        CourseNumber = courseNumber;
    }

    public String getCourse_Name() {
        // CourseName wins whenever it is non-null, so after setCourseName("X") a later
        // setCourse_Name("Y") still reads "X". With CourseName unset, the result is Course_Name,
        // which is "" by default.
        return CourseName != null ? CourseName : Course_Name;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public String getImageLocalPath() {
        return ImageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        ImageLocalPath = imageLocalPath;
    }

    public String getCredit_hour() {
        return Credit_hour;
    }

    public void setCredit_hour(String credit_hour) {
        Credit_hour = credit_hour;
    }

    public String getCourse_CreateDate() {
        return Course_CreateDate;
    }

    public void setCourse_CreateDate(String course_CreateDate) {
        Course_CreateDate = course_CreateDate;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCourse_Number() {
        // The opposite preference to getCourseNumber: CourseNumber first, then Course_Number.
        return CourseNumber != null ? CourseNumber : Course_Number;
    }

    public void setCourse_Number(String course_Number) {
        Course_Number = course_Number;
    }

    /**
     * Changes what getCourse_Name returns only while CourseName is null.
     */
    public void setCourse_Name(String course_Name) {
        Course_Name = course_Name;
    }

    public String getCourseCredit() {
        return CourseCredit;
    }

    public void setCourseCredit(String courseCredit) {
        CourseCredit = courseCredit;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getLastNodeID() {
        return LastNodeID;
    }

    public void setLastNodeID(String lastNodeID) {
        LastNodeID = lastNodeID;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getDOWNLOAD_URL() {
        return DOWNLOAD_URL;
    }

    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }

    public String getDOWNLOAD_URL_LOW() {
        return DOWNLOAD_URL_LOW;
    }

    public void setDOWNLOAD_URL_LOW(String DOWNLOAD_URL_LOW) {
        this.DOWNLOAD_URL_LOW = DOWNLOAD_URL_LOW;
    }

    public String getONLINE_URL() {
        return ONLINE_URL;
    }

    public void setONLINE_URL(String ONLINE_URL) {
        this.ONLINE_URL = ONLINE_URL;
    }

    public String getRelateCourse() {
        return RelateCourse;
    }

    public void setRelateCourse(String relateCourse) {
        RelateCourse = relateCourse;
    }

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public String getCourse_img() {
        return Course_img;
    }

    public void setCourse_img(String course_img) {
        Course_img = course_img;
    }

    public int getIsBuy() {
        return IsBuy;
    }

    public void setIsBuy(int isBuy) {
        IsBuy = isBuy;
    }

    public String getCoursePrice() {
        return CoursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        CoursePrice = coursePrice;
    }
}
