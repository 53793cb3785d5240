/*
 * Holds shared string keys, portal endpoint URLs, course-type identifiers and the update download
 * path as constants; fields declared in an interface are implicitly public, static and final.
 */
package com.example.module.main;

import android.os.Environment;

public interface Constants {

    String MAIN_STATUS = "mainStatus";
    String MAIN_STATUS_NO_LOGIN = "noLogin";

    /**
     * Endpoints ending in "?" or "=" expect the caller to append query parameters or an id
     * directly to the string.
     */
    String LOGIN = "https://portal.example/api/mobile/ValidateUser?";
    String GET_USER_INFO = "https://portal.example/api/mobile/GetUserInfo";


    String SEND_MSG = "https://portal.example/api/mobile/SendMsg";
    String LOGIN_QR_CODE = "https://portal.example/api/appauth/LoginQRCode";

    //课程类型
    String COURSETYPE_MP4 = "Mp4";
    String COURSETYPE_H5 = "H5";
    String COURSETYPE_RICH_COURSE = "H5RichCourse";
    String COURSETYPE_NATIVE_RICH_COURSE = "NativeRichCourse";
    String COURSETYPE_VR = "VR";
    String COURSETYPE_MP3 = "Mp3";
    String COURSETYPE_OFFICE = "Office";
    String COURSETYPE_JYSCORM = "JYScorm";
    String COURSETYPE_JYAICC = "JYAicc";

    //更新安装包保存路径
    String APK_SAVE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jyzx/update.apk";
    String GetGradeList = "https://portal.example/api/mobile/GetGradeList?";

    String GetRegister = "https://portal.example/api/mobile/Register?";

    String Get_NoticeInfoContent = "https://portal.example/api/GetNoticeInfoContent?id=";

    String CHECK_FIGURE_DATE = "https://portal.example/api/AppEnum/CheckFigureDate?";
    String CHECK_PARTY_DATE = "https://portal.example/api/AppEnum/CheckPartyDate?";

}
