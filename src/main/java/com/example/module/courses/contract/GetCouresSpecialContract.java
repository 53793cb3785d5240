package com.example.module.courses.contract;

import com.example.module.courses.data.bean.SpecialListBean;

import java.util.List;

/**
 * The special-topic list screen and its presenter: the presenter asks for a page of topics, the
 * View shows the list or the failure.
 */
public interface GetCouresSpecialContract {
    interface View {
        void showSpecialList(List<SpecialListBean> datas);

        void showSpecialListFail(int Type, String Message);

        void showSpecialListError(String errorMsg);

        void showCitySpecialList(List<SpecialListBean> datas);

        void showCitySpecialListFail(int Type, String Message);

        void showCitySpecialListError(String errorMsg);

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        void getSpecialListRequest(String pages, String id);

        void getCitySpecialListRequest(String pages, String id);
    }
}
