/*
 * Holds the exam module's request endpoints and the two exam-type values. The remote exam data
 * sources read their URLs from here.
 */
package com.example.module.exam;

/**
 * Fields of an interface are implicitly public static final, so the repeated modifiers change
 * nothing; callers reach them as Constants.NAME.
 */
public interface Constants {
    /**
     * 获取考试类型
     */
    public static final String GET_EXAM_TYPE = "https://portal.example/api/mobile/GetExamType?";
    /**
     * 获取考试列表
     */
    public static final String GET_EXAM_LIST = "https://portal.example/api/mobile/GetExamList?";

    /**
     * 获取我的考试列表
     */
    public static final String GET_MY_EXAM_LIST = "https://portal.example/api/mobile/GetMyExamList?";

    /**
     * 获取模拟试题列表
     */
    public static final String GET_EXAM_PRACTICE_LIST  = "https://portal.example/api/mobile/GetExamPracticeList?";

    /**
     * 获取班级考核列表
     */
    public static final String GET_CLASS_ASSESS_LIST  = "https://portal.example/api/mobile/GetClassAssessList?";

    /**
     * 获取集中培训考试列表
     */
    public static final String GET_CLASS_EXAM_LIST  = "https://portal.example/api/mobile/GetClassExamList?";

    //模拟试题
    public static final String EXAM_TYPE_PRACTICE = "practice";
    //正式考试
    public static final String EXAM_TYPE_FORMAL   = "formal";

}
