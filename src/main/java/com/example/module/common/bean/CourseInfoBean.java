/*
 * Holds one course row that Gson reads from JSON, filling the capitalised fields by their names;
 * the getters only read them.
 */
package com.example.module.common.bean;

/**
 * A course of the GetCourseInfoList answer's Data.List.
 */
public class CourseInfoBean {
    private String CourseName;
    private String CourseImg;
    private String Credit;

    public String getCourseName() {
        return CourseName;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public String getCredit() {
        return Credit;
    }
}
