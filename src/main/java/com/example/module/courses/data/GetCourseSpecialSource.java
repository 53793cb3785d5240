/*
 * Declares two paged requests for special topic lists, each taking the page and parent code as
 * strings and reporting through its own callback with three outcomes: a list of topics, a failure
 * carrying a type and message, or an error message.
 */
package com.example.module.courses.data;

import com.example.module.courses.data.bean.SpecialListBean;

import java.util.List;

public interface GetCourseSpecialSource {
    interface SpecialListCallBack {
        void showSpecialList(List<SpecialListBean> datas);

        void showSpecialListFail(int Type, String Message);

        void showSpecialListError(String errorMsg);

    }

    void requestSpecialList(String page, String ParentCode, SpecialListCallBack callback);

    interface CitySpecialListCallBack {
        void showCitySpecialList(List<SpecialListBean> datas);

        void showCitySpecialListFail(int Type, String Message);

        void showCitySpecialListError(String errorMsg);

    }

    void requestCitySpecialList(String page, String ParentCode, CitySpecialListCallBack callback);

}
