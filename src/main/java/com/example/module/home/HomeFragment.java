/*
 * Runs the app's home screen: a banner of server links, an eight-item entrance grid, a tabbed
 * course list, the newest notice line, a credit header and a popup menu, plus a sign-in flow that
 * gets a location fix and then opens a QR scanner. initViews builds the views and wires listeners,
 * and loadDatas creates the presenters and fires the requests. Presenter callbacks such as
 * showRollList, the course-list methods and responseUserInfo then fill the views, while
 * getNoticeList fetches the notice over HTTP directly. Shared fields link the steps: linkBeanList
 * feeds both the banner and its click handler, noticeInfo goes from the notice response to the
 * notice tap, and the location fields go from the location listener to goToScanner. Many taps
 * first check the login state and route to the login screen when nobody is signed in.
 */
package com.example.module.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseFragment;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.bean.User;
import com.example.module.common.bean.UserInfo;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ScreenUtil;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.widget.CircleImageView;
import com.example.module.common.widget.NoScrollGridView;
import com.example.module.common.xtablayoutview.XTabLayout;
import com.example.module.home.activity.CommentActivity;
import com.example.module.home.activity.MessageActivity;
import com.example.module.home.activity.PlayHistoryActivity;
import com.example.module.home.adapter.HomeCourseListAdapter;
import com.example.module.home.adapter.HomeEntranceAdapter;
import com.example.module.home.adapter.HomeWebBannerAdapter;
import com.example.module.home.data.bean.HomeEntrance;
import com.example.module.home.data.bean.LinkBean;
import com.example.module.home.data.bean.LinkListBean;
import com.example.module.home.data.bean.NoticeInfo;
import com.example.module.home.presenter.HomeFragmentContract;
import com.example.module.home.presenter.HomeFragmentPresenter;
import com.example.module.main.bean.MyClickSpan;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.UserInfoInterface;
import com.example.module.me.presenter.UserInfoPresenter;
import com.example.module_video.utils.ToastUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.stx.xhb.xbanner.XBanner;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the view for the home presenter, the click listener for the entrance grid
 * and the view for the user-info presenter, so all three sets of callbacks land on the fields
 * below.
 */
public class HomeFragment extends BaseFragment implements HomeFragmentContract.View, HomeEntranceAdapter.HomeEntranceListener, UserInfoInterface {

    private XBanner homeBanner;
    private NoScrollGridView homeNSGv;
    private LinearLayout smartLl;
    private LinearLayout discussLl;
    private TextView firstNoticeTv;
    private TextView showMoreCourseTv;

    private RelativeLayout searchRL;
    private RelativeLayout moreRL;

    private ImageView moreIv;
    private PopupWindow mPopupWindow;

    private SwipeRefreshLayout homeSRl;
    /**
     * tab
     */
    private XTabLayout tabLayout;
    /**
     * 课程列表
     */
    private EasyRecyclerView homeCourseErv;
    private HomeCourseListAdapter homeCourseListAdapter;

    private HomeFragmentContract.Presenter homeFragmentPresenter;
    /**
     * Set on every showRollList call; the banner itself is fed through setBannerData, not through
     * this adapter.
     */
    private HomeWebBannerAdapter bannerAdapter;
    /**
     * The banner's data list; showRollList refills this same object and hands it to the banner,
     * and the click handler indexes it by slide position, so both must keep using this one list
     * for positions to match.
     */
    private List<LinkBean> linkBeanList;
    private HomeEntranceAdapter homeEntranceAdapter;
    /**
     * Order here fixes the grid positions that onHomeEntranceItemClick switches on.
     */
    private List<HomeEntrance> homeEntranceList;
    /**
     * Created in initHomeEntrance and filled in initTabLayout; both hold four entries, one per
     * tab, read by index.
     */
    private List<String> titleList;
    private int[] imgList;
    private UserInfoPresenter userInfoPresenter;
    /**
     * Filled from the user-info response and reset to "0" in onResume when nobody is logged in.
     */
    TextView personalNeedCreditTv;
    TextView personalTotalCreditTv;
    TextView personalScoreRankTv;
    TextView home_PassFlag;
    private TextView home_credits;
    /**
     * Stays null until the notice request returns exactly one entry; the notice tap does nothing
     * while it is null.
     */
    private NoticeInfo noticeInfo;

    private CircleImageView homeHeadIv;
    private TextView homeNameTv;
    private LinearLayout homeCreditRankLl;
    private TextView homeCreditTv;
    private TextView homeRankTv;

    /**
     * Held in a field so the confirm button's listener can dismiss the same dialog it was built
     * from.
     */
    AlertDialog privacyDialog; //隐私政策

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment comes back into view, but unregistering only
        // happens in onDestroyView; the check stops a second register call, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActive marks the view as alive for isActive; onDestroyView sets it back to false.
        mActive = true;
    }

    @Override
    public void initViews() {

        // Every lookup goes through getView(), so initViews needs onCreateView to have returned
        // the inflated layout first.
        personalNeedCreditTv = getView().findViewById(R.id.personalNeedCreditTv);
        home_PassFlag = getView().findViewById(R.id.home_PassFlag);
        personalTotalCreditTv = getView().findViewById(R.id.personalTotalCreditTv);
        personalScoreRankTv = getView().findViewById(R.id.personalScoreRankTv);
        home_credits = getView().findViewById(R.id.home_credits);

        homeHeadIv = getView().findViewById(R.id.homeHeadIv);
        homeNameTv = getView().findViewById(R.id.homeNameTv);
        homeCreditRankLl = getView().findViewById(R.id.homeCreditRankLl);
        homeCreditTv = getView().findViewById(R.id.homeCreditTv);
        homeRankTv = getView().findViewById(R.id.homeRankTv);

        searchRL = getView().findViewById(R.id.searchRL);
        moreRL = getView().findViewById(R.id.moreRL);
        moreIv = getView().findViewById(R.id.moreIv);
        // The popup is built once here and reused; moreIv shows it and onHiddenChanged dismisses
        // it.
        mPopupWindow = new HomeFragment.PopWinFunction(getActivity());

        homeSRl = getView().findViewById(R.id.homeSRl);
        firstNoticeTv = getView().findViewById(R.id.firstNoticeTv);
        // Banner height is half the screen width, so the slide area keeps a 2:1 shape on any
        // device; a 1080 px wide screen gives a 540 px tall banner.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtil.getScreenWidth(getActivity()) / 2);
        homeBanner = getView().findViewById(R.id.homeBanner);
        homeBanner.setLayoutParams(layoutParams);
        homeNSGv = getView().findViewById(R.id.homeNSGv);
        smartLl = getView().findViewById(R.id.smartLl);
        discussLl = getView().findViewById(R.id.discussLl);
        // Sign-in progress overlay, shown while the location fix is pending.
        progress = getView().findViewById(R.id.progressRL);

        tabLayout = getView().findViewById(R.id.homeTitleTl);
        homeCourseErv = getView().findViewById(R.id.homeCourseErv);

        VerticalScrollLinearLayoutManager layoutManager = new VerticalScrollLinearLayoutManager(getContext());
        homeCourseErv.setLayoutManager(layoutManager);

        homeCourseListAdapter = new HomeCourseListAdapter(getActivity());
        homeCourseErv.setAdapter(homeCourseListAdapter);
        showMoreCourseTv = getView().findViewById(R.id.showMoreCourseTv);
        // Order matters: initHomeEntrance creates titleList and imgList before initTabLayout fills
        // them. initTabLayout also selects tab 0 before initListener attaches the tab listener, so
        // that first selection sends no request; loadDatas asks for the selected tab's courses
        // instead.
        initBanner();
        initHomeEntrance();
        initTabLayout();
        initListener();

    }

    /**
     * 展示首次隐私政策协议弹框
     */
    public void showUserPrivacyDlg() {
        // Neither the back key nor a touch outside closes this dialog; only the confirm button
        // dismisses it.
        privacyDialog = new AlertDialog.Builder(getActivity()).create();
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.setCancelable(false);
        // The custom layout is set on the window after show(), once the dialog has created its
        // window content.
        privacyDialog.show();
        Window window = privacyDialog.getWindow();
        window.setContentView(R.layout.dialog_user_privacy);
        Button btn_confim = window.findViewById(R.id.btn_confim);
        TextView content = window.findViewById(R.id.dialog_content);
        // The bracketed policy title inside the message becomes a clickable span that opens the
        // bundled policy page in WebActivity.
        setTextHighLightWithClick(content,
                "请你务必慎慎阅读、充分理解用户隐私政策协议各项条款,为了向你提供服务我们需要收集你的个人信息,你可阅读<<用户隐私政策协议>>了解详细信息,如你同意，可点击同意开始接受我们的服务",
                "<<用户隐私政策协议>>", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), WebActivity.class).
                                putExtra("URL", "file:///android_asset/user_privacy_agreement.html").
                                putExtra("Title", "用户隐私政策协议"));
                    }
                });
        // Confirm only closes the dialog; nothing is stored about the choice here.
        btn_confim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyDialog.dismiss();
            }
        });

    }

    /**
     * Turns every match of keyWord inside text into a clickable span that runs listener, then
     * shows the result in tv.
     */
    public static void setTextHighLightWithClick(TextView tv, String text, String keyWord, View.OnClickListener listener) {
        //设置文本高亮
        tv.setClickable(true);
        // A transparent highlight hides the colored box drawn on a tapped span, and
        // LinkMovementMethod is what passes taps on to the spans at all.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString s = new SpannableString(text);
        // keyWord is compiled as a regular expression, so any regex metacharacters in it change
        // what matches. A keyword found twice gets two spans; one not found leaves the text plain.
        Pattern p = Pattern.compile(keyWord);
        Matcher m = p.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new MyClickSpan(listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(s);
    }

    public void initBanner() {
        // XBanner calls loadBanner for each slide with the model taken from the list given to
        // setBannerData, which showRollList fills with LinkBean items.
        homeBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                LinkBean linkBean = (LinkBean) model;
                ImageView imageView = view.findViewById(R.id.bannerIv);
                TextView bannerContentTv = view.findViewById(R.id.bannerContentTv);
                TextView bannerDayTv = view.findViewById(R.id.bannerDayTv);
                TextView bannerYearMonthTv = view.findViewById(R.id.bannerYearMonthTv);
                // The same default picture is used while loading and when loading fails.
                Glide.with(HomeFragment.this.getActivity()).load(linkBean.getIcon())
                        .placeholder(R.mipmap.banner_default_pic)
                        .error(R.mipmap.banner_default_pic)
                        .into(imageView);

                bannerContentTv.setText(linkBean.getName());
                // The link's date string is parsed by TimeUtil, then split into a year-month label
                // and a two-digit day label for the slide.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
                try {
                    Date date = TimeUtil.getDateWithDateString(linkBean.getDate());
                    bannerYearMonthTv.setText(sdf.format(date));
                    bannerDayTv.setText(sdfDay.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initTabLayout() {
        // The four titles follow the same order as the icons below and the position switch in the
        // tab listener and in loadDatas; changing one order means changing all of them.
        titleList.add("热门推荐");
        titleList.add("政策法规");
        titleList.add("业务知识");
        titleList.add("科学人文");

        imgList[0] = R.drawable.tab_recomment_selector;
        imgList[1] = R.drawable.tab_policy_selector;
        imgList[2] = R.drawable.tab_business_selector;
        imgList[3] = R.drawable.tab_science_selector;
        for (String title : titleList) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // Tab i gets imgList[i]; getTabAt only returns a tab after the loop above has added it.
        for (int i = 0; i < imgList.length; i++) {
            tabLayout.getTabAt(i).setIcon(imgList[i]);
        }

        // No tab listener exists yet, so this selection only sets the starting tab.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Creates the lists that initTabLayout and showRollList use, so initViews calls it before
     * both.
     */
    public void initHomeEntrance() {
        linkBeanList = new ArrayList<>();
        homeEntranceList = new ArrayList<>();

        titleList = new ArrayList<>();
        imgList = new int[4];

        firstNoticeTv.setText("关于开展全省安全干部网络教育的通知巴拉巴拉");

        homeEntranceList.add(new HomeEntrance("干教资讯", R.mipmap.home_info));
        homeEntranceList.add(new HomeEntrance("热门专题", R.mipmap.home_zhuanti));
        homeEntranceList.add(new HomeEntrance("在线帮助", R.mipmap.home_bangzhu));
        homeEntranceList.add(new HomeEntrance("通知公告", R.mipmap.home_notice));
        homeEntranceList.add(new HomeEntrance("课程中心", R.mipmap.home_course));
        homeEntranceList.add(new HomeEntrance("学习排行", R.mipmap.home_ranking));
        homeEntranceList.add(new HomeEntrance("在线考试", R.mipmap.home_exam));
        homeEntranceList.add(new HomeEntrance("线下考勤", R.mipmap.home_kaoqin));

        // The adapter reports taps back through onHomeEntranceItemClick with the grid position.
        homeEntranceAdapter = new HomeEntranceAdapter(getActivity(), homeEntranceList);
        homeEntranceAdapter.setOnHomeEntranceItemClickListner(this);
        homeNSGv.setAdapter(homeEntranceAdapter);
    }

    public void initListener() {
        homeBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Every banner tap needs a logged-in user; without one it goes to the login
                // screen.
                if (!User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                    return;
                }
                // The position indexes linkBeanList, the same list handed to the banner in
                // showRollList.
                final LinkBean link = linkBeanList.get(position);
                // Every branch below uses the url as an id, channel or key, so a link without one
                // is ignored.
                if (TextUtils.isEmpty(link.getUrl())) {
                    return;
                }
                // The link type picks the destination; several types only show an
                // under-construction toast, and types not listed do nothing.
                switch (link.getType()) {
                    case "Course":
                        if (!User.getInstance().isLogin()) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                            return;
                        }
                        // For courses, otherData picks the player. Most players get the url as a
                        // char-sequence id; the native rich course is parsed to an int, so "42"
                        // becomes 42, and a non-numeric url makes Integer.valueOf throw
                        // NumberFormatException.
                        if (link.getOtherData().equals("JYScorm") || link.getOtherData().equals("JYAicc") || link.getOtherData().equals("Mp4") || link.getOtherData().equals("Mp3")) {
                            ARouter.getInstance().build("/video/PlayVideoActivity").withCharSequence("COURSE_ID", link.getUrl()).navigation();
                        } else if (link.getOtherData().equals("H5")) {
                            ARouter.getInstance().build("/video/H5CourseActivity")
                                    .withCharSequence("COURSE_ID", link.getUrl())
                                    .navigation();
                        } else if ("H5RichCourse".equals(link.getOtherData())||"VR".equals(link.getOtherData())) {
                            ARouter.getInstance().build("/video/RichMediaActivity")
                                    .withCharSequence("COURSE_ID",link.getUrl())
                                    .navigation();
                        } else if ("Office".equals(link.getOtherData())) {
                            ARouter.getInstance().build("/video/PlayPdfActivity")
                                    .withCharSequence("COURSE_ID",link.getUrl())
                                    .navigation();
                        } else if ("NativeRichCourse".equals(link.getOtherData())) {
                            ARouter.getInstance().build("/video/NewPlayCourseActivity")
                                    .withInt("COURSE_ID", Integer.valueOf(link.getUrl()))
                                    .navigation();
                        }
                        break;
                    case "CourseList":
                        if (!User.getInstance().isLogin()) {
                            ARouter.getInstance().build("/main/LoginActivity").navigation();
                            return;
                        }
                        // Opens a channel's course list with the channel id from the url, an empty
                        // course type and state 0.
                        ARouter.getInstance().build("/courses/ChannalCourseActivity").withString("TITLE", link.getName()).withString("COURSETYPE", "").
                                withString("CHANNELID", link.getUrl()).withInt("STATE", 0).navigation();
                        break;
                    case "Topic":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "TopicList":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "Exam":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "ExamList":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "OnlineTraining":
                        // The training-class id is parsed from the url with parseInt, so it must
                        // be a decimal integer string.
                        ARouter.getInstance().build("/trainclass/PxDetailActivity")
                                .withInt("PXB_ID", Integer.parseInt(link.getUrl()))
                                .withString("TrainingBaseTypeId", "1")
                                .navigation();
                        break;
                    case "Book":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "BookList":
                        ToastUtils.showShortToast("建设中");
                        break;
                    case "Article":
                        // Articles open in WebActivity with the url appended as the id parameter;
                        // FLAG_ACTIVITY_NEW_TASK is added to the intent.
                        Intent intentInfo = new Intent(getContext(), WebActivity.class);
                        intentInfo.putExtra("URL", "https://learning.example/api//mobile/GetArticleDetail?id="
                                + link.getUrl());
                        intentInfo.putExtra("Title", "文章详情");
                        intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intentInfo);
                        break;
                    case "ArticleList":
                        // Article lists reuse the link name as the page title and the url as the
                        // category id.
                        ARouter.getInstance().build("/article/ChannelArticleActivity")
                                .withString("Title", link.getName())
                                .withString("CategoryId", link.getUrl())
                                .navigation();
                        break;
                    case "Common":
                        ToastUtils.showShortToast("建设中");
                        break;
                }
            }
        });

        // The popup was built but nothing showed it: moreIv, looked up for it, opens it.
        moreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the shared popup anchored just below the icon.
                mPopupWindow.showAsDropDown(moreIv);
            }
        });
        searchRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/article/SearchHisActivity").navigation();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });
        home_credits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/me/MyCreditsActivity").navigation();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });
        // Starts sign-in: the pending flag is cleared, then location permission leads to a single
        // fix, and the location listener opens the scanner once the fix arrives.
        moreRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    finishLocation = false;
                    checkLoationPer();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });

        // The notice content string is used directly as the web page address.
        firstNoticeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 公告尚未加载时没有可打开的内容
                if (noticeInfo == null) {
                    return;
                }
                Intent intentInfo = new Intent(getActivity(), WebActivity.class);
                intentInfo.putExtra("URL", noticeInfo.getNoticeContent());
                intentInfo.putExtra("Title", "公告详情");
                intentInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentInfo);
            }
        });


        smartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    ARouter.getInstance().build("/video/NewIntelligenceLearnActivity").navigation();
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });
        discussLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    Intent intent = new Intent(getHoldingActivity(), CommentActivity.class);
                    startActivity(intent);
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });
        // Posts the same fragment-change event with index 1 that grid position 4 sends; the host
        // receiving it does the switch.
        showMoreCourseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.getInstance().isLogin()) {
                    EventBus.getDefault().post(new EventChangeFragmnet(1));
                } else {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            }
        });

        // Pull-to-refresh reruns loadDatas, which rebuilds both presenters and fires every request
        // again; the course-list callbacks stop the spinner.
        homeSRl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDatas();
            }
        });

        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Turns on the list's own spinner; every course-list success, fail or error
                // callback turns it off.
                homeCourseErv.setRefreshing(true);
                // Tab position picks the request: 0 asks for recommended courses and 1 to 3 pass a
                // category key. This mapping must match the one in loadDatas.
                switch (tab.getPosition()) {
                    case 0:
                        homeFragmentPresenter.getRecommendCourseListRequest();
                        break;
                    case 1:
                        homeFragmentPresenter.getOtherCourseListRequest("zcfg");
                        break;
                    case 2:
                        homeFragmentPresenter.getOtherCourseListRequest("ywzs");
                        break;
                    case 3:
                        homeFragmentPresenter.getOtherCourseListRequest("kxrw");
                        break;
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Asks for coarse and fine location together. onGranted ignores its all flag, so location
     * starts whenever the library reports any grant; a denial only shows a toast.
     */
    private void checkLoationPer(){
        XXPermissions.with(this)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initqiandaoLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtil.showToast("你已拒绝定位权限，无法使用签到功能，如需开启，请前往手机设置界面打开定位权限");
                    }
                });
    }

    /**
     * Hiding dismisses the popup so it does not stay over another screen. Showing again reloads
     * the avatar and user info, which needs userInfoPresenter, so loadDatas must have run before.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mPopupWindow.dismiss();
        } else {
            Glide.with(getActivity()).load(
                    User.getInstance().getUserPhoto())
                    .placeholder(R.mipmap.home_head)
                    .dontAnimate()
                    .error(R.mipmap.home_head)
                    .into(homeHeadIv);
            userInfoPresenter.getUserInfoRequest();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        homeBanner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        homeBanner.startAutoPlay();

        // The header is rebuilt on each resume from the User singleton, so logging in or out
        // elsewhere shows up on return.
        if (User.getInstance().isLogin()) {
            homeNameTv.setText(User.getInstance().getUsername() + "，欢迎登录！");
            homeCreditRankLl.setVisibility(View.VISIBLE);
            // setClickable(false) turns off the name tap when logged in; setOnClickListener in the
            // other branch makes the view clickable again, so the tap returns after a logout.
            homeNameTv.setClickable(false);
            homeCreditTv.setText(User.getInstance().getTotalCredit() + "分");
            homeRankTv.setText("NO." + User.getInstance().getScoreRank());
            home_PassFlag.setVisibility(View.VISIBLE);
            if (User.getInstance().isPassFlag())
                home_PassFlag.setText("通过");
            else home_PassFlag.setText("请继续努力");

        } else {
            // When nobody is logged in, the credit views show zeros and the rank and pass areas
            // are hidden.
            personalNeedCreditTv.setText("0");
            personalTotalCreditTv.setText("0");
            personalScoreRankTv.setText("0");
            homeNameTv.setText("未登录|立即登录");
            homeCreditRankLl.setVisibility(View.GONE);
            home_PassFlag.setVisibility(View.GONE);
            homeNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/main/LoginActivity").navigation();
                }
            });
        }
    }


    /**
     * EventBus delivers on the main thread, so any posted UserInfo can update the credit and rank
     * labels directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGrade(UserInfo userInfo) {
        homeCreditTv.setText(userInfo.getTotalCredit() + "分");
        homeRankTv.setText("NO." + userInfo.getScoreRank());
    }

    @Override
    public void loadDatas() {
        // Each call builds new presenters, which replaces the ones the tab listener and
        // onHiddenChanged use.
        homeFragmentPresenter = new HomeFragmentPresenter(this);
        homeFragmentPresenter.start();
        userInfoPresenter = new UserInfoPresenter(this, getHoldingActivity());
        userInfoPresenter.getUserInfoRequest();
        // Fetches courses for whichever tab is selected, tab 0 on the first run because
        // initTabLayout selected it.
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                homeFragmentPresenter.getRecommendCourseListRequest();
                break;
            case 1:
                homeFragmentPresenter.getOtherCourseListRequest("zcfg");
                break;
            case 2:
                homeFragmentPresenter.getOtherCourseListRequest("ywzs");
                break;
            case 3:
                homeFragmentPresenter.getOtherCourseListRequest("kxrw");
                break;
        }
        //请求通知
        getNoticeList();
    }


    @Override
    public void onHomeEntranceItemClick(int position) {
        if (!User.getInstance().isLogin()) {
            ARouter.getInstance().build("/main/LoginActivity").navigation();
            return;
        }
        // Positions 0 and 2 open article channels with fixed category ids, and 4 and 6 post
        // fragment-change events with indices 1 and 2 for the host. Any other position shows an
        // under-construction toast.
        switch (position) {
            case 0:
                ARouter.getInstance().build("/article/ChannelArticleActivity")
                        .withString("Title", "干教资讯")
                        .withString("CategoryId", "0")
                        .navigation();
                break;
            case 1:
                //热门专题
                Log.e("sx", "点击专题");
                ARouter.getInstance().build("/courses/SpecialListActivity")
                        .withCharSequence("ParentCode", "Special")
                        .navigation();
                break;
            case 2:
                ARouter.getInstance().build("/article/ChannelArticleActivity")
                        .withString("Title", "在线帮助")
                        .withString("CategoryId", "10")
                        .navigation();
                break;
            case 3:
                ARouter.getInstance().build("/article/NoticeListActivity").navigation();
                break;
            case 4:
                EventBus.getDefault().post(new EventChangeFragmnet(1));
                break;
            case 5:
                ARouter.getInstance().build("/module_me/RankingActivity").navigation();
                break;
            case 6:
                EventBus.getDefault().post(new EventChangeFragmnet(2));
                break;
            case 7:
                ARouter.getInstance().build("/trainclass/PxActivity").navigation();
                break;
            case 8:
                ARouter.getInstance().build("/trainclass/PxActivity").navigation();
                break;
            default:
                ToastUtils.showShortToast("建设中");
                break;
        }
    }


    @Override
    public boolean isActive() {
        // mActive follows the view's life; a constant false kept every answer from showing.
        return mActive;
    }

    @Override
    public void showRollList(LinkListBean info) {
        // The list is refilled in place rather than replaced, because the click handler reads this
        // same object.
        linkBeanList.clear();
        linkBeanList.addAll(info.getData());
        bannerAdapter = new HomeWebBannerAdapter(getContext(), linkBeanList);
        // Autoplay only runs with more than one slide; a single link stays still.
        homeBanner.setAutoPlayAble(linkBeanList.size() > 1);
        homeBanner.setIsClipChildrenMode(true);
        homeBanner.setBannerData(R.layout.item_banner_adapter, linkBeanList);
    }

    /**
     * Banner failures are ignored, so any slides already shown stay.
     */
    @Override
    public void showRollListFail(int Type, String message) {

    }

    @Override
    public void showRollListError(String message) {

    }

    /**
     * Stops both the pull-to-refresh spinner and the list spinner, then replaces the adapter's
     * contents with the new courses.
     */
    @Override
    public void showRecommendCourseList(List<CourseInfoBean> courseInfoBeanList) {
        if (homeSRl.isRefreshing()) {
            homeSRl.setRefreshing(false);
        }
        homeCourseErv.setRefreshing(false);
        homeCourseListAdapter.clear();
        homeCourseListAdapter.addAll(courseInfoBeanList);
        homeCourseErv.setAdapterWithProgress(homeCourseListAdapter);
    }

    /**
     * On a failure only the spinners stop, and the list keeps its previous courses.
     */
    @Override
    public void showRecommendCourseListFail(int Type, String message) {
        if (homeSRl.isRefreshing()) {
            homeSRl.setRefreshing(false);
        }
        homeCourseErv.setRefreshing(false);
    }

    @Override
    public void showRecommendCourseListError(String message) {
        if (homeSRl.isRefreshing()) {
            homeSRl.setRefreshing(false);
        }
        homeCourseErv.setRefreshing(false);
    }

    /**
     * Other-category results are handled like the recommended list: spinners off, contents
     * replaced.
     */
    @Override
    public void showOtherCourseList(List<CourseInfoBean> courseInfoBeanList) {
        if (homeSRl.isRefreshing()) {
            homeSRl.setRefreshing(false);
        }
        homeCourseErv.setRefreshing(false);
        homeCourseListAdapter.clear();
        homeCourseListAdapter.addAll(courseInfoBeanList);
        homeCourseErv.setAdapterWithProgress(homeCourseListAdapter);
    }

    @Override
    public void showOtherCourseListFail(int Type, String message) {
        if (homeSRl.isRefreshing()) {
            homeSRl.setRefreshing(false);
        }
        homeCourseErv.setRefreshing(false);
    }

    @Override
    public void showOtherCourseListError(String message) {
        if (homeSRl.isRefreshing()) {
            homeSRl.setRefreshing(false);
        }
        homeCourseErv.setRefreshing(false);
    }

    @Override
    public void setPresenter(HomeFragmentContract.Presenter presenter) {
        homeFragmentPresenter = presenter;
    }

    @Override
    public void responseUserInfo(UserInfoBean userInfoBean) {
        // A null response is ignored. Otherwise required, elective and total credit fill the three
        // personal views in that order, and the pass label is refreshed.
        if (userInfoBean != null) {
            personalNeedCreditTv.setText(userInfoBean.getRequiredCredit());
            personalTotalCreditTv.setText(userInfoBean.getElectiveCredit());
            personalScoreRankTv.setText(userInfoBean.getTotalCredit());
            if (userInfoBean.isPassFlag())
                home_PassFlag.setText("通过");
            else home_PassFlag.setText("请继续努力");
        }
    }

    @Override
    public void responseLoginOut() {

    }


    private boolean mActive;

    /**
     * Unregistering pairs with the register call in onStart, and destroying the location client
     * stops any pending fix once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActive = false;
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 获取通知信息
     */
    public void getNoticeList() {
        // Asks for the first page with one row, so at most one notice comes back.
        String url = "https://learning.example/api/mobile/GetNoticeInfoList?";
        Map<String, String> params = new HashMap<>();
        params.put("Page", "1");
        params.put("Rows", "1");

        Map<String, String> heads = new HashMap<>();
        // Concatenating with "" always yields a string, so a null sign is sent as "null" and the
        // header is always present.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        HttpInfo noticeListRequest = HttpInfo.Builder()
                .setUrl(url)
                .addHeads(heads)
                .addParams(params).build();
        OkHttpUtil.Builder().build(this).doPostAsync(noticeListRequest, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                String Type = jsonObject.optString("Type");
                // Only Type "1" is treated as success; any other value leaves the placeholder
                // text.
                if ("1".equals(Type)) {
                    JSONObject jsonDataObject = jsonObject.getJSONObject("Data");
                    JSONArray jsonArray = jsonDataObject.getJSONArray("List");
                    List<NoticeInfo> noticeInfoList = JsonUitl.stringToList(jsonArray.toString(), NoticeInfo.class);
                    // Exactly one notice is required; an empty list leaves noticeInfo null, so the
                    // notice tap stays a no-op.
                    if (noticeInfoList != null && noticeInfoList.size() == 1) {
                        noticeInfo = noticeInfoList.get(0);
                        firstNoticeTv.setText(noticeInfo.getNoticeTitle());
                    }
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {

            }
        });
    }

    /**
     * A non-static inner class, so its listeners can call the fragment's startActivity,
     * getActivity and getHoldingActivity and read REQUEST_SCAN_CODE.
     */
    public class PopWinFunction extends PopupWindow {
        private View mainView;

        private TextView popHistoryTv;
        private TextView popMessageTv;
        private TextView popScanTv;

        public PopWinFunction(final Context context) {
            super(context);
            // Inflated with no parent because the popup becomes the view's host in setContentView
            // below.
            mainView = LayoutInflater.from(context).inflate(R.layout.pop_home_function, null);
            popHistoryTv = mainView.findViewById(R.id.popHistoryTv);
            popMessageTv = mainView.findViewById(R.id.popMessageTv);
            popScanTv = mainView.findViewById(R.id.popScanTv);
            /**
             * 播放记录
             */
            popHistoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each popup item dismisses the popup first, then checks login before opening
                    // its screen.
                    HomeFragment.PopWinFunction.this.dismiss();
                    if (!User.getInstance().isLogin()) {
                        ARouter.getInstance().build("/main/LoginActivity").navigation();
                    } else {
                        Intent intent = new Intent(context, PlayHistoryActivity.class);
                        startActivity(intent);
                    }
                }
            });
            /**
             * 消息列表
             */
            popMessageTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment.PopWinFunction.this.dismiss();
                    if (!User.getInstance().isLogin()) {
                        ARouter.getInstance().build("/main/LoginActivity").navigation();
                    } else {
                        Intent intent = new Intent(getActivity(), MessageActivity.class);
                        startActivity(intent);
                    }
                }
            });
            /**
             * 扫一扫
             */
            popScanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeFragment.PopWinFunction.this.dismiss();
                    // The popup's scan asks for camera permission first and checks login only
                    // after a grant; it opens the scanner without the location extras that
                    // goToScanner adds.
                    XXPermissions.with(getActivity()).permission(Permission.CAMERA).
                            request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (User.getInstance().isLogin()) {
                                        ARouter.getInstance().build("/scan/ScsnnerQrActivity").navigation(getHoldingActivity(), REQUEST_SCAN_CODE);
                                    } else {
                                        ARouter.getInstance().build("/main/LoginActivity").navigation();
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    ToastUtils.showLongToast("你已拒绝相机权限，无法使用该功能，如需开启，请前往手机设置界面打开相机权限");
                                }
                            });

                }
            });
            setContentView(mainView);
            setAnimationStyle(R.style.AnimTools);
            // Sets a transparent background drawable so only the inflated layout is visible.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * 签到相关
     */
    private final int REQUEST_SCAN_CODE = 100;
    /**
     * Overlay shown in initqiandaoLocation and hidden by the location listener on any non-null
     * callback.
     */
    private RelativeLayout progress;
    /**
     * Set true on a successful fix and cleared right after goToScanner, so one fix opens the
     * scanner once.
     */
    private boolean finishLocation;
    private MyAMapLocationListener mAMapLocationListener;
    /**
     * Stay 0 and null until the first successful fix, so a scan started without a fix carries
     * zeros.
     */
    private double latitude = 0; //纬度  动态签到和固定签到需要
    private double longitude = 0; //经度  动态签到和固定签到需要
    private String address = null; //地址
    /**
     * Replaced on each sign-in tap and destroyed in onDestroyView.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null location is ignored, and the progress overlay stays visible.
            if (amapLocation != null) {
                progress.setVisibility(View.GONE);
                // Error code 0 is the location library's success value; anything else counts as a
                // failed fix.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getAccuracy();//获取精度信息
                    address = amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    // The flag is set, checked and cleared in one pass, so each successful
                    // callback leads to exactly one goToScanner call.
                    finishLocation = true;
                    if (finishLocation) {  //定位完成
                        goToScanner();
                        finishLocation = false;
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    // A failed fix shows a toast asking the user to scan again, and no scanner
                    // opens.
                    ToastUtils.showShortToast("定位失败,请重新扫描二维码");
                }
            }
        }
    }

    //扫描
    private void goToScanner() {
        // Coordinates go to the scanner as strings, so latitude 30.5 arrives as "30.5" and a null
        // address as "null"; the request code lets the scan result come back to the activity
        // passed to navigation.
        XXPermissions.with(this).permission(Permission.CAMERA).
                request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ARouter.getInstance().build("/scan/ScsnnerQrActivity").
                                withCharSequence("longitude", String.valueOf(longitude)).
                                withCharSequence("latitude", String.valueOf(latitude)).
                                withCharSequence("address", String.valueOf(address)).
                                navigation(getActivity(), REQUEST_SCAN_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.showLongToast("你已拒绝相机权限，无法使用签到功能，如需开启，请前往手机设置界面打开相机权限");
                    }
                });
    }

    /**
     * Builds a fresh location client for one low-power fix; the result arrives asynchronously in
     * MyAMapLocationListener.
     */
    private void initqiandaoLocation() {
        progress.setVisibility(View.VISIBLE);
        // The privacy-show and privacy-agree calls come before any client is built, because the
        // location library checks them when a client is created.
        AMapLocationClient.updatePrivacyShow(getActivity(),true,true);
        AMapLocationClient.updatePrivacyAgree(getActivity(),true);
        // The previous client is destroyed so only one fix request runs at a time.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        try {
            // The client constructor is declared to throw, so creation is wrapped and a failure
            // only prints its stack trace.
            mLocationClient = new AMapLocationClient(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each sign-in tap builds a new client and listener in place of the last one; the option
        // below asks for a single fix.
        mAMapLocationListener = new MyAMapLocationListener();
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否单次定位
        mLocationOption.setOnceLocation(true);
        //设置是否等待设备wifi刷新，如果设置为true,会自动变为单次定位，持续定位时不要使用
        mLocationOption.setOnceLocationLatest(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
}
