package com.example.module.courses.data;

import com.example.module.common.bean.CourseInfoBean;

import java.util.List;

/**
 * Contract for the course list (GetCourseInfoList). Empty filters are left out of the request.
 */
public interface GetCourseInfoListSource {
    interface GetCourseInfoListCallBack {
        void getDataSuccess(List<CourseInfoBean> beans);

        void getDataError(String message);
    }

    void getCourseInfoList(String keyword, String teacherName, int page, int rows, String ChannelId,
                           String courseType, GetCourseInfoListCallBack callBack);
}
