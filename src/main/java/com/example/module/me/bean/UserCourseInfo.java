package com.example.module.me.bean;

/**
 * One course of the user's (GetUserCourseInfoList): its name, credit and study progress in percent.
 */
public class UserCourseInfo {
    private String Name;
    private String Credit;
    private String Progress;

    public String getName() {
        return Name;
    }

    public String getCredit() {
        return Credit;
    }

    public String getProgress() {
        return Progress;
    }
}
