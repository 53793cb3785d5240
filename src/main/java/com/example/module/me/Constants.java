/*
 * Holds the fixed strings the "me" module works with: full endpoint URLs on the training API host,
 * course-type tags, course-status codes, the avatar image folder prefix and two portal page links.
 * MeFragment reads Guide for the guide page and AVATAR_HEAD to turn an uploaded photo path into a
 * full image URL. Endpoints that end in "?" are meant to have a query string appended straight
 * after them. Endpoints without it are complete as written.
 */
package com.example.module.me;

public interface Constants {
    /*GET_USER_INFO*/
    String GET_USER_INFO = "https://training-api.example/api/mobile/GetUserInfo";
    /*UPDATE_USER_INFO*/
    String UPDATE_USER_INFO = "https://training-api.example/api/mobile/UpdateUserInfo";
    /*SET_USER_EMAIL*/
    String SET_USER_EMAIL = "https://training-api.example/api/mobile/SetUserEmail";
    /*SET_USER_PHOTO*/
    String SET_USER_PHOTO = "https://training-api.example/api/mobile/SetUserPhoto";
    /*SET_USER_PASSWORD*/
    String SET_USER_PASSWORD = "https://training-api.example/api/mobile/SetUserPassword";

    /*LOGIN_OUT*/
    String LOGIN_OUT = "https://training-api.example/api/LoginOut?";
    /*UPLOAD_ATTACHMENT*/
    String UPLOAD_ATTACHMENT = "https://training-api.example/api/appmfile/ToLead";
    /*GET_USER_COURSE_INFO_LIST*/
    String GET_USER_COURSE_INFO_LIST = "https://training-api.example/api/mobile/GetUserCourseInfoList";
    /*COURSETYPE*/
    String COURSETYPE_H5 = "H5";//h5课件
    /**
     * These tags are bare strings, not URLs, so they can only be matched by string comparison.
     * "H5" and "H5RichCourse" are separate tags, so a prefix test would confuse them.
     */
    String COURSETYPE_MP4 = "Mp4";//视频
    String COURSETYPE_MP3="Mp3";//音频
    String COURSETYPE_OFFICE = "Office";//Office文件
    String COURSETYPE_JYSCORM = "JYScorm";//JYScorm课件
    String COURSETYPE_JYAICC = "JYAicc";//JYAICC课件--直接观看
    String COURSETYPE_RICH_COURSE = "H5RichCourse";//富媒体课件
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";//原生xml富媒体
    String COURSETYPE_VR = "VR";//vr课件
    /*问卷*/
    String GET_QUESTION_NAIRES = "https://training-api.example/api/mobile/GetQuestionNaires?";
    /**
     * Like GET_QUESTION_NAIRES above, both questionnaire endpoints end in "?". Any parameters are
     * joined directly after it without another separator.
     */
    String GetQuestionNaireQuestions = "https://training-api.example/api/mobile/GetQuestionNaireQuestions?";
    String InsertQuestionNaireResults = "https://training-api.example/api/mobile/InsertQuestionNaireResults?";

    //课程状态
    String STATUS_STUDENT = "1";
    /**
     * The status codes are Strings, so comparing them needs equals; == would compare references.
     */
    String STATUS_COURSE = "2";
    String STATUS_GROUP = "3";
    /**
     * 用户头像地址前缀
     */
    String AVATAR_HEAD = "https://training-api.example/Content/Upload/Image/User/";

    String GET_RANK_INFO_LIST="https://training-api.example/api/mobile/GetRankInfoList";


    //意见建议
    //AppIdeo/MyIdeoPageList
    String GET_MY_IDEO_LIST = "https://training-api.example/api/AppIdeo/MyIdeoPageList";
            //AppIdeo/IdeoCreate
    String ADD_MY_IDEO = "https://training-api.example/api/AppIdeo/IdeoCreate";
    //AppIdeo/IdeoEdit
    String EDIT_MY_IDEO = "https://training-api.example/api/AppIdeo/IdeoEdit";
    //AppIdeo/IdeoDetail
    String GET_MY_IDEO_DETAIL = "https://training-api.example/api/AppIdeo/IdeoDetail";
    //AppIdeo/IdeoDelete
    String DEL_MY_IDEO = "https://training-api.example/api/AppIdeo/IdeoDelete";
    /**
     * UpdateUserInfo has the same path as UPDATE_USER_INFO above and differs only by name case and
     * the trailing "?". The two are easy to swap by mistake.
     */
    String UpdateUserInfo = "https://training-api.example/api/mobile/UpdateUserInfo?";//修改用户信息
    String UpdateMobile = "https://training-api.example/api/mobile/UpdateMobile?";//修改手机号
    String GetDegreeList = "https://training-api.example/api/mobile/GetDegreeList?";//学历等级
    String GetGroupList = "https://training-api.example/api/mobile/GetGroupList?";
    String GetGradeList = "https://training-api.example/api/mobile/GetGradeList?";
    String SendMsg = "https://training-api.example/api/mobile/SendMsg?";//发送短信
    String CommentType = "https://training-api.example/api//mobile/CommentType?";//评论类型
    String AddMessage = "https://training-api.example/api//mobile/AddMessage?";//添加评论
    /**
     * MeFragment opens Guide in WebActivity with the title 指南. Both portal links already carry
     * their full query, so nothing is appended to them.
     */
    String Guide = "https://training-portal.example/article/padarticle.aspx?id=90";//指南
    String Question = "https://training-portal.example/article/padarticle.aspx?id=82";//常见问题

}
