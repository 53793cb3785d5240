package com.example.module.home.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.home.data.bean.LinkListBean;

import java.util.List;

/**
 * The home tab: its banner links and its course lists (recommended, or of one topic code).
 */
public interface HomeFragmentContract {

    interface View {
        /** Whether the view can still show answers. */
        boolean isActive();

        void setPresenter(Presenter presenter);

        void showRollList(LinkListBean info);

        void showRollListFail(int Type, String message);

        void showRollListError(String message);

        void showRecommendCourseList(List<CourseInfoBean> courseInfoBeanList);

        void showRecommendCourseListFail(int Type, String message);

        void showRecommendCourseListError(String message);

        void showOtherCourseList(List<CourseInfoBean> courseInfoBeanList);

        void showOtherCourseListFail(int Type, String message);

        void showOtherCourseListError(String message);
    }

    interface Presenter {
        /** Loads the banner links. */
        void start();

        void getRecommendCourseListRequest();

        /** code: a topic code, "zcfg", "ywzs" or "kxrw". */
        void getOtherCourseListRequest(String code);
    }
}
