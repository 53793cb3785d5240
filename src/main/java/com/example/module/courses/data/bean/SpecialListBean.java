package com.example.module.courses.data.bean;

/**
 * One special topic of the list (an element of Data.CourseCategoryResult).
 */
public class SpecialListBean {
    private int Id;
    private String Name;
    private String Img;
    private int CourseCount;

    public int getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImg() {
        return Img;
    }

    public int getCourseCount() {
        return CourseCount;
    }
}
