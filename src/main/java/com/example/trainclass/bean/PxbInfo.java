/*
 * Holds one training class from the class-list request: PxFragment turns each element of the
 * response's Data.List array into a PxbInfo through JsonUitl.stringToList and hands the list to
 * its adapter. Each member is a private field with a plain getter and setter pair. No method
 * derives, checks or converts anything, so dates, credits, counts and status codes stay as the
 * text they arrived in. Only Id and IsUp are int; all other fields are String and read as null
 * until set.
 */
package com.example.trainclass.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances go through Java serialization. No serialVersionUID is
 * declared, so the runtime computes one from the class shape, and adding, removing or retyping a
 * field makes earlier serialized copies fail to load.
 */
public class PxbInfo implements Serializable {
    private String ExamPassStatus;//考试状态
    /**
     * An int field starts at 0, so a class whose Id was never set cannot be told apart from one
     * with Id 0.
     */
    private int Id;//班级Id
    private String Name;//班级名称
    private String SignStartDate;//报名开始时间
    private String SignEndDate;//报名截止时间
    /**
     * Both course dates, like the sign-up dates above, are kept as raw text; nothing here parses
     * them or checks that StartDate comes before EndDate.
     */
    private String StartDate;//开课时间
    private String EndDate;//结课时间
    private String Organizers;//主办单位
    private String Address;//培训地点
    private String Img;//宣传图片
    private String TeachingPlan;
    private String Target;//培训目标
    /**
     * Credits, scores and counts in this class are Strings, so arithmetic needs an explicit parse,
     * which throws on null or on an empty string; a caller must guard both cases.
     */
    private String CourseTotalCredit;//课程总学分
    private String ClassCredits;
    private String Teacher;//指导老师
    private String UserCount;//报名人数
    /**
     * setIsUp stores any int unchanged, so values other than the two in the note above are kept
     * rather than rejected.
     */
    private int IsUp;//0是专题，1是计划
    /**
     * Being a String, the code must be compared with equals, for example
     * "3".equals(info.getStatus()), which also returns false instead of throwing when Status is
     * null.
     */
    private String Status;//报名状态(0:未报名，1：待审核，2：审核失败，3：审核成功，4：毕业)
    private String Description;//内容简介
    private String TrainingBaseTypeId;
    private String TrainingObject;
    private String UserType;
    private String SignAddress;
    private String AllowDeployAddress;
    private String SumType;
    private String ElectiveScore;
    private String UserElectiveCredit;
    private String RequiredScore;
    private String UserRequiredCredit;
    private String ElectiveCourseSortCount;
    private String UserFinishRequiredCourseSortCount;
    private String RequiredCourseSortCount;
    private String UserFinishElectiveCourseSortCount;

    public String getExamPassStatus() {
        return ExamPassStatus;
    }

    /**
     * Every setter in this class assigns its argument as given, with no check, so null or an empty
     * string replaces any earlier value.
     */
    public void setExamPassStatus(String examPassStatus) {
        ExamPassStatus = examPassStatus;
    }

    public String getTrainingPassStatus() {
        return TrainingPassStatus;
    }

    public void setTrainingPassStatus(String trainingPassStatus) {
        TrainingPassStatus = trainingPassStatus;
    }

    /**
     * Although it is declared among the methods, this is an ordinary instance field like those at
     * the top and is part of the serialized form; where it sits changes nothing.
     */
    private String TrainingPassStatus;//培训状态

    public String getUserFinishRequiredCourseSortCount() {
        return UserFinishRequiredCourseSortCount;
    }

    public void setUserFinishRequiredCourseSortCount(String userFinishRequiredCourseSortCount) {
        UserFinishRequiredCourseSortCount = userFinishRequiredCourseSortCount;
    }

    public String getRequiredCourseSortCount() {
        return RequiredCourseSortCount;
    }

    public void setRequiredCourseSortCount(String requiredCourseSortCount) {
        RequiredCourseSortCount = requiredCourseSortCount;
    }

    public String getUserFinishElectiveCourseSortCount() {
        return UserFinishElectiveCourseSortCount;
    }

    public void setUserFinishElectiveCourseSortCount(String userFinishElectiveCourseSortCount) {
        UserFinishElectiveCourseSortCount = userFinishElectiveCourseSortCount;
    }

    public String getElectiveCourseSortCount() {
        return ElectiveCourseSortCount;
    }

    public void setElectiveCourseSortCount(String electiveCourseSortCount) {
        ElectiveCourseSortCount = electiveCourseSortCount;
    }

    public String getUserRequiredCredit() {
        return UserRequiredCredit;
    }

    public void setUserRequiredCredit(String userRequiredCredit) {
        UserRequiredCredit = userRequiredCredit;
    }

    public String getRequiredScore() {
        return RequiredScore;
    }

    public void setRequiredScore(String requiredScore) {
        RequiredScore = requiredScore;
    }

    public String getUserElectiveCredit() {
        return UserElectiveCredit;
    }

    public void setUserElectiveCredit(String userElectiveCredit) {
        UserElectiveCredit = userElectiveCredit;
    }

    public String getElectiveScore() {
        return ElectiveScore;
    }

    public void setElectiveScore(String electiveScore) {
        ElectiveScore = electiveScore;
    }

    public String getSumType() {
        return SumType;
    }

    public void setSumType(String sumType) {
        SumType = sumType;
    }

    public String getAllowDeployAddress() {
        return AllowDeployAddress;
    }

    public void setAllowDeployAddress(String allowDeployAddress) {
        AllowDeployAddress = allowDeployAddress;
    }

    public String getSignAddress() {
        return SignAddress;
    }

    public void setSignAddress(String signAddress) {
        SignAddress = signAddress;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getTrainingBaseTypeId() {
        return TrainingBaseTypeId;
    }

    public void setTrainingBaseTypeId(String trainingBaseTypeId) {
        TrainingBaseTypeId = trainingBaseTypeId;
    }

    public String getTrainingObject() {
        return TrainingObject;
    }

    public void setTrainingObject(String trainingObject) {
        TrainingObject = trainingObject;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSignStartDate() {
        return SignStartDate;
    }

    public void setSignStartDate(String signStartDate) {
        SignStartDate = signStartDate;
    }

    public String getSignEndDate() {
        return SignEndDate;
    }

    public void setSignEndDate(String signEndDate) {
        SignEndDate = signEndDate;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getOrganizers() {
        return Organizers;
    }

    public void setOrganizers(String organizers) {
        Organizers = organizers;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public String getTeachingPlan() {
        return TeachingPlan;
    }

    public void setTeachingPlan(String teachingPlan) {
        TeachingPlan = teachingPlan;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getCourseTotalCredit() {
        return CourseTotalCredit;
    }

    public void setCourseTotalCredit(String courseTotalCredit) {
        CourseTotalCredit = courseTotalCredit;
    }

    public String getClassCredits() {
        return ClassCredits;
    }

    public void setClassCredits(String classCredits) {
        ClassCredits = classCredits;
    }

    public String getTeacher() {
        return Teacher;
    }

    public void setTeacher(String teacher) {
        Teacher = teacher;
    }

    public String getUserCount() {
        return UserCount;
    }

    public void setUserCount(String userCount) {
        UserCount = userCount;
    }

    /**
     * Returns 0 when IsUp was never set, which is also the first code in the field note, so an
     * unset value reads like that code.
     */
    public int getIsUp() {
        return IsUp;
    }

    public void setIsUp(int isUp) {
        IsUp = isUp;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
