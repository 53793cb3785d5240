/*
 * Shows one channel's courses as a pull-to-refresh list and opens a tapped course in a web or
 * video player. onCreate reads the channel id and name from the launching Intent, builds the
 * presenter and the finished-download DAO, then sets up the views. onResume and pull-down clear
 * mCourseList before requesting data, while pull-up requests more without clearing. The presenter
 * answers through onGetCourseInfoList, which appends to mCourseList, hands the whole list to the
 * adapter and stops the refresh indicator.
 */
package com.belderex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belderex.R;
import com.belderex.adapter.CourseListAdapter;
import com.belderex.bean.CourseInfo;
import com.belderex.db.DownFinishCourseDao;
import com.belderex.interf.CallBack;
import com.belderex.presenter.VideoListPresenter;
import com.belderex.utils.NetworkStatus;
import com.belderex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements CallBack.CourseCallBack{
    private ListView listview;
    private TextView title;
    private ImageView back;
    private CourseListAdapter adapter;
    private PullToRefreshListView mPullToRefreshListView;
    private VideoListPresenter videoListPresenter = null;
    /**
     * Running total of rows across every loaded page. It is cleared before a pull-down or resume
     * load and appended to by each response. The adapter keeps its own copy, so changes here show
     * only after the next setData.
     */
    private List<CourseInfo> mCourseList = new ArrayList<>();
    /**
     * Shown in initview as the first load starts. Back cannot cancel it because cancelable is
     * false, but a touch outside can. It is dismissed on the first response, or in onResume when
     * there is no network.
     */
    private ProgressDialog progressDialog;
    /**
     * Sent with every presenter request; getStringExtra gives null if the launcher left out the
     * "Channel_id" extra.
     */
    private String Channel_id;
    private String Channel_Name;
    /**
     * Consulted on item click so a fully downloaded course can open without a network.
     */
    private DownFinishCourseDao downFinishDao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        Intent intent = getIntent();
        Channel_id = intent.getStringExtra("Channel_id");
        Channel_Name = intent.getStringExtra("Channel_Name");
        videoListPresenter = new VideoListPresenter(this);
        downFinishDao = new DownFinishCourseDao(this);
        initview();
        // initview must run first, because initdata attaches listeners to back and
        // mPullToRefreshListView, which initview looks up.
        initdata();
    }

    private void initview(){
        title = findViewById(R.id.title);
        title.setText(Channel_Name);
        progressDialog = ProgressDialog.show(this, "", "Loading...", true, false);
        progressDialog.setCanceledOnTouchOutside(true);
        back = findViewById(R.id.back);
        mPullToRefreshListView = findViewById(R.id.pull_to_refresh_listview);
        // BOTH enables pull-down for a reload and pull-up for more rows, each handled by the
        // matching callback below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initdata(){
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                VideoListActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // "下拉" marks a pull-down request, which reloads page 1 into an emptied
                        // list; onResume does the same.
                        mCourseList.clear();
                        videoListPresenter.getCourseInfoList(Channel_id,"下拉");
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                VideoListActivity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);

                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // No clear here: the returned rows are appended after the existing ones in
                        // onGetCourseInfoList.
                        videoListPresenter.getCourseInfoList(Channel_id,"上拉");
                    }

                });
        listview = mPullToRefreshListView.getRefreshableView();
        adapter = new CourseListAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before the adapter is indexed, so a
                // click at position 1 reads adapter item 0.
                CourseInfo info = adapter.getItem(position - 1);
                boolean canOpen = false;
                boolean finish = downFinishDao.findFinishCourse(info.getCourse_Name());
                // Opens when the network status is above 0. Offline, it opens only if the course
                // name is in the finished table, which DownloadCourseAdapter fills once every file
                // of a course is cached.
                if (NetworkStatus.getNetWorkStatus(VideoListActivity.this)>0||finish) {
                    canOpen = true;
                } else {
                    canOpen = false;
                }
                if (!canOpen) {
                    ToastUtil.showToast("当前无网络，请检查网络设置");
                } else {
                    Intent intent;
                    // "bytime" courses open as a web page from ONLINE_URL; any other type passes
                    // the whole serialized CourseInfo to the video player. getCourseType must be
                    // non-null here.
                    if (info.getCourseType().equals("bytime")) {
                        intent = new Intent(VideoListActivity.this, PlayH5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", info.getONLINE_URL());
                        intent.putExtras(bundle);
                    } else {
                        intent = new Intent(VideoListActivity.this, PlayVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("info", info);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, including right after onCreate, so this is also the first load.
        // Page 1 replaces the rows, so returning from the player shows each course once.
        if (NetworkStatus.getNetWorkStatus(this)>0) {
            mCourseList.clear();
            videoListPresenter.getCourseInfoList(Channel_id,"下拉");
        } else {
            // No request was sent, so no response will close the dialog; it is closed here
            // instead.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ToastUtil.showToast("当前无网络，请检查网络设置");
        }
    }


    @Override
    public void onGetCourseInfoList(List<CourseInfo> list){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (list == null) {
            Toast.makeText(VideoListActivity.this, "已经没有更多内容了", Toast.LENGTH_SHORT).show();
        } else {
            mCourseList.addAll(list);
            adapter.setData(mCourseList);
        }

        // Runs on both branches so the pull header or footer always stops spinning.
        mPullToRefreshListView.onRefreshComplete();
    }


}
