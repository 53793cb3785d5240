package com.belderex.bean;

/**
 * The user's study record of one course.
 */
public class UserStudyInfoList {
}
