/*
 * Runs the home tab's three loads for its view. start posts GetLink with the user's sign header
 * and parses the answer into LinkListBean. The two course requests ask the course source for page
 * 1 of ROWS courses, either with no channel filter or with the given code as ChannelId. An answer
 * is dropped when the view is no longer active; otherwise it is routed to the matching show, fail
 * or error method.
 */
package com.example.module.home.presenter;

import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.courses.data.GetCourseInfoListSource;
import com.example.module.courses.data.source.GetCourseInfoListDataSource;
import com.example.module.home.Constants;
import com.example.module.home.data.bean.LinkListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the home tab's banner links (GetLink) and its first page of courses (GetCourseInfoList):
 * the newest of all courses for the recommended tab, those of the topic code for the others.
 * Answers reach the view only while it is active.
 */
public class HomeFragmentPresenter implements HomeFragmentContract.Presenter {
    /**
     * The page size of both course lists.
     */
    private static final int ROWS = 10;
    private final HomeFragmentContract.View view;
    private final GetCourseInfoListSource courseSource = new GetCourseInfoListDataSource();

    public HomeFragmentPresenter(HomeFragmentContract.View view) {
        this.view = view;
        // The view receives its presenter during construction, so it can call start or the
        // requests straight away.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.GET_LINK)
                .addHeads(heads).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                LinkListBean bean = (LinkListBean) JsonUitl.stringToObject(info.getRetDetail(), LinkListBean.class);
                // An answer that arrives after the view has stopped being active is dropped.
                if (!view.isActive()) {
                    return;
                }
                // Type 1 means success; any other Type goes to the view's fail method with the
                // server's message.
                if (bean.getType() == 1) {
                    view.showRollList(bean);
                } else {
                    view.showRollListFail(bean.getType(), bean.getMessage());
                }
            }

            @Override
            public void onFailure(HttpInfo info) {
                if (view.isActive()) {
                    // The error text passed on is the HttpInfo's string form.
                    view.showRollListError(info.toString());
                }
            }
        });
    }

    @Override
    public void getRecommendCourseListRequest() {
        // Empty strings leave keyword, teacher, channel and course type out of the request, so
        // this asks for page 1 of all courses.
        courseSource.getCourseInfoList("", "", 1, ROWS, "", "", new GetCourseInfoListSource.GetCourseInfoListCallBack() {
            @Override
            public void getDataSuccess(List<CourseInfoBean> beans) {
                if (view.isActive()) {
                    view.showRecommendCourseList(beans);
                }
            }

            @Override
            public void getDataError(String message) {
                if (view.isActive()) {
                    view.showRecommendCourseListError(message);
                }
            }
        });
    }

    @Override
    public void getOtherCourseListRequest(String code) {
        // Only ChannelId differs from the recommended request: the code passed in, such as "zcfg",
        // filters the first page.
        courseSource.getCourseInfoList("", "", 1, ROWS, code, "", new GetCourseInfoListSource.GetCourseInfoListCallBack() {
            @Override
            public void getDataSuccess(List<CourseInfoBean> beans) {
                if (view.isActive()) {
                    view.showOtherCourseList(beans);
                }
            }

            @Override
            public void getDataError(String message) {
                if (view.isActive()) {
                    view.showOtherCourseListError(message);
                }
            }
        });
    }
}
