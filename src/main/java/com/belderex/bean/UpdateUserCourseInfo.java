package com.belderex.bean;

/**
 * The answer of UpdateUserCourse: result 1 when the course was added to the user's courses.
 */
public class UpdateUserCourseInfo {
    public int result;
}
