package com.example.module.home;

/**
 * Home endpoints and string codes. Most URLs end in "?". GET_ARTICLEDETAIL and
 * Get_NoticeInfoContent end in "id=", so the id goes straight after them. GET_LINK and
 * GET_COURSE_INFO_LIST have no trailing "?". Course type values must match these exact spellings,
 * for example "Mp4" and "H5RichCourse".
 */
public interface Constants {

    //资讯接口
    // 资讯文章列表
    public static final String GET_ARTICLE_LIST = "https://portal.example/api//mobile/GetArticleInfoList?";
    // 资讯内容详情
    public static final String GET_ARTICLEDETAIL = "https://portal.example/api//mobile/GetArticleDetail?id=";

    //评论接口
    public static final String ADD_DISCUSS = "https://portal.example/api/mobile/AddDiscuss?";

    //评论列表
    public static final String DISCUSS_LIST = "https://portal.example/api/mobile/DiscussList?";

    //历史课程
    public static final String GET_HISTORY_COURSE = "https://portal.example/api/mobile/GetHistoryCourse?";

    //通知公告
    public static final String GET_NOTICE_LIST = "https://portal.example/api/mobile/GetNoticeInfoList?";

    //通知公告内容详情
    public static final String Get_NoticeInfoContent = "https://portal.example/api/mobile/GetNoticeInfoContent?id=";

    //获取跳转链接接口
    public static final String GET_LINK = "https://portal.example/api/mobile/GetLink";

    //消息接口
    public static final String GET_MESSAGE_CENTER = "https://portal.example/api/mobile/GetMessageCenter?";
    /**
     *课程信息列表
     */
    public static final String GET_COURSE_INFO_LIST = "https://portal.example/api/mobile/GetCourseInfoList";
    /**
     * 专题板块
     */
    //政策法规
    public static final String POLICIES_REGULATIONS = "zcfg";
    //科学人文
    public static final String SCIENCE_HUMANITIES = "kxrw";

    //业务知识
    public static final String BUSINESS_KNOWLEDGE = "ywzs";

    //课程类型定义
    // 视频 mp4
    public static final String COURSETYPE_MP4 = "Mp4";
    // mp3音频
    public static final String COURSETYPE_MP3 = "Mp3";
    // H5富文本课程
    public static final String COURSETYPE_RICH_COURSE = "H5RichCourse";
    // 图文课程
    public static final String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";
    // vr视频
    public static final String COURSETYPE_VR = "VR";
    // scorm课程
    public static final String COURSETYPE_JYSCORM = "JYScorm";
    // JYAicc课程
    public static final String COURSETYPE_JYAICC = "JYAicc";
    // Office课程
    public static final String COURSETYPE_OFFICE = "Office";
    // H5课程
    public static final String COURSETYPE_H5 = "H5";


    // 首页头部轮播视频及课程视频
    public static final String BANNER_TYPE_VIDEO = "bannerVideo";


    //链接跳转url
    public static final String Link_Common = "Common";  // 通用模块 额外字段 - 页面{}
    /**
     * Link type codes. Each trailing note lists the extra fields that link type carries. For
     * example, Course carries a type and a course number, Article only an article number, and the
     * list types only a type.
     */
    public static final String Link_OnlineTraining = "OnlineTraining"; //在线学习
    public static final String Link_Course = "Course";   //课程 额外字段 - 类型、课程编号{}
    public static final String Link_CourseList = "CourseList"; //课程列表 额外字段 - 类型{}
    public static final String Link_Exam = "Exam"; //考试  额外字段 - 类型、考试编号{}
    public static final String Link_ExamList = "ExamList"; //考试列表  额外字段 - 类型{}
    public static final String Link_Book = "Book"; //教材 额外字段 - 类型、课程编号{}
    public static final String Link_BookList = "BookList"; //教材列表 额外字段 - 类型{}
    public static final String Link_Article = "Article"; //资讯  额外字段 -  文章编号{}
    public static final String Link_ArticleList = "ArticleList"; //资讯列表 额外字段 - 类型{}
    public static final String Link_Topic = "Topic";//专题 额外字段 - 专题编号{}
    public static final String Link_TopicList = "TopicList";//专题列表 额外字段 - 类型{}
}
