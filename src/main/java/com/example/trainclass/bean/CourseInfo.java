/*
 * Holds one course of a training class as read-only text. Every field is a String with a getter,
 * and none has a setter or constructor argument, so only reflection, as a JSON mapper uses, can
 * fill it.
 */
package com.example.trainclass.bean;

/**
 * A course of a training class (GetClassCourseInfoList, Data.List).
 */
public class CourseInfo {
    private String CourseId;
    private String CourseName;
    private String CourseImg;
    private String CourseType;
    private String RequiredFlag;//0选修 1必修
    /**
     * Counts and amounts such as Credit, UserCount and Duration stay text, so callers parse them
     * themselves.
     */
    private String Credit;
    private String UserCount;
    private String SelectFlag;
    private String Duration;
    private String OnlineUrl;

    public String getCourseId() {
        return CourseId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public String getCourseType() {
        return CourseType;
    }

    public String getRequiredFlag() {
        return RequiredFlag;
    }

    public String getCredit() {
        return Credit;
    }

    public String getUserCount() {
        return UserCount;
    }

    public String getSelectFlag() {
        return SelectFlag;
    }

    public String getDuration() {
        return Duration;
    }

    public String getOnlineUrl() {
        return OnlineUrl;
    }
}
