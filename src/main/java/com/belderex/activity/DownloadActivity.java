/*
 * Lists the courses the current user has download records for, or shows an empty-state text when
 * there are none. initdata queries DownCourseIndoDao by user ID on create and again on every
 * resume, builds a new adapter and passes it to DownManager as well as to the list view. A
 * receiver registered in onCreate and removed in onDestroy refreshes that adapter when
 * com.jyzx.update arrives, which DownNodeActivity sends after clearing a course.
 */
package com.belderex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.adapter.DownloadCourseAdapter;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.db.DownCourseIndoDao;
import com.belderex.downmanager.DownManager;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载完成页面的Activity
 */
@Route(path = "/down/DownVideoActivity")
public class DownloadActivity extends BaseActivity {

    private TextView down_tv;
    private ListView downCourse_listview;
    private DownloadCourseAdapter downLoadFinishAdapter = null;
    private ImageView back;
    private List<CourseInfo> courseList = new ArrayList<CourseInfo>();
    private DownCourseIndoDao downCourseIndoDao;
    private BroadcastReceiver receiver;
    private TextView tv_null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        MyApplication.oList.add(DownloadActivity.this);
        downCourseIndoDao = new DownCourseIndoDao(DownloadActivity.this);
        initview();
        initdata();
        receiver = new MyReveiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jyzx.update");
        registerReceiver(receiver, filter);
    }

    /**
     * 初始化UI
     */
    private void initview() {
        TextView title = findViewById(R.id.titie);
        title.setText("离线学习");
        tv_null = findViewById(R.id.tv_null);
        back = findViewById(R.id.icon_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadActivity.this.finish();
            }
        });

        downCourse_listview = findViewById(R.id.downCourse_listview);

    }

    /**
     * 初始化数据
     */
    private void initdata() {
        // MyApplication.myUser must be set before this screen opens, since its user ID selects the
        // rows.
        courseList = downCourseIndoDao.findCourseList(MyApplication.myUser.getUserID());
        if (courseList != null && courseList.size() != 0) {
            downCourse_listview.setVisibility(View.VISIBLE);
            tv_null.setVisibility(View.GONE);
            Log.e("downList", "" + courseList.size());
            // A fresh adapter is built on each non-empty load. When the list is empty, the field
            // keeps the adapter from the last non-empty load, or null if there never was one, and
            // that value goes to DownManager.
            downLoadFinishAdapter = new DownloadCourseAdapter(DownloadActivity.this, courseList);
            downCourse_listview.setAdapter(downLoadFinishAdapter);
            downLoadFinishAdapter.notifyDataSetChanged();
        } else {
            downCourse_listview.setVisibility(View.GONE);
            tv_null.setVisibility(View.VISIBLE);
        }

        DownManager.getInstance().setDownCourseAdapter(downLoadFinishAdapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onCreate already called initdata, so the first display queries the database twice; later
        // resumes reload once.
        initdata();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. Moving one without the other would leak
        // the receiver or try to unregister one that was never registered.
        unregisterReceiver(receiver);
        MyApplication.oList.remove(DownloadActivity.this);
    }

    private class MyReveiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 列表为空时没有创建适配器
            if (downLoadFinishAdapter != null) {
                // This only redraws from the data the adapter already holds; the database is read
                // again only by initdata.
                downLoadFinishAdapter.notifyDataSetChanged();
            }
            Log.e("接收到广播", "MyReveiver");
        }
    }
}
