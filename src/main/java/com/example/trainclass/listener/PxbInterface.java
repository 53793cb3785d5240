/*
 * Declares the server calls for a training class: its detail, a page of sign-ins, joining,
 * leaving, signing in with a position and address, and a page of its courses. Each call takes a
 * callback of its own type whose two methods split success from failure, the failure carrying a
 * code and a message.
 */
package com.example.trainclass.listener;

import com.example.trainclass.bean.CourseInfo;
import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;

import java.util.List;

/**
 * The training-class calls of the server, each answering through its callback.
 */
public interface PxbInterface {

    void getPxbDetailInfo(int pxbId, LoadPxbDetailCallBack callBack);

    void getSignListInfo(int pxbId, boolean isToday, int page, int rows, LoadSignInfoCallBack callBack);

    void onStudentUp(int pxbId, OnStudentUpCallBack callBack);

    void onStudentDown(int pxbId, OnStudentDownCallBack callBack);

    /**
     * Longitude comes before latitude in this signature, so callers must pass the coordinates in
     * that order.
     */
    void onSign(int pxbId, String signType, double longitude, double latitude, String address, OnSignCallBack callBack);

    /**
     * Returns the courses of a class page by page as CourseInfo objects through its own callback.
     */
    void getPxbCourseList(int trainingId, int page, int rows, GetPxbCourseListCallBack callBack);

    interface LoadPxbDetailCallBack {
        void loadDetailsInfoSuccess(PxbInfo pxbInfo);

        void loadDetailsInfoError(int code, String message);
    }

    interface LoadSignInfoCallBack {
        void loadSignInfoSuccess(List<SignData> signDataList);

        void loadSignInfoError(int code, String message);
    }

    interface OnStudentUpCallBack {
        void onStudentUpSuccess();

        void onStudentUpError(int code, String message);
    }

    interface OnStudentDownCallBack {
        void onStudentDownSuccess();

        void onStudentDownError(int code, String message);
    }

    interface OnSignCallBack {
        void onSignSuccess();

        void onSignError(int code, String message);
    }

    interface GetPxbCourseListCallBack {
        void loadCourseListSuccess(List<CourseInfo> courseInfoList);

        void loadCourseListError(int code, String message);
    }
}
