/*
 * Shows a paged list of special topics for the parent code passed in the launch intent, with
 * pull-to-refresh and load-more. onCreate reads the code, then builds the views, creates the
 * presenter that sends the first request, and wires the back button. The views must exist before
 * that request because its reply writes into them. A shared page counter ties the pieces together:
 * refresh resets it to 1, load-more raises it before asking, either failure callback lowers it
 * again, and showSpecialList uses it to choose between replacing and appending rows.
 */
package com.example.module.courses.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.ToastUtils;
import com.example.module.common.utils.Utils;
import com.example.module.courses.R;
import com.example.module.courses.adapter.SpecialListAdapter;
import com.example.module.courses.contract.GetCouresSpecialContract;
import com.example.module.courses.data.bean.SpecialListBean;
import com.example.module.courses.presenter.GetCourseSpecialPresenter;

import java.util.List;

@Route(path = "/courses/SpecialListActivity")
public class SpecialListActivity extends BaseActivity implements GetCouresSpecialContract.View, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private ImageView noDataIv;
    private String ParentCode;
    private RelativeLayout specialBackRat;
    private EasyRecyclerView specialErv;
    private SpecialListAdapter adapter;
    private int page = 1;
    private GetCourseSpecialPresenter presenter;
    private TextView specialTitleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speciallist);
        // A missing or empty extra becomes the empty string, so the equals call in initViews and
        // the request parameter never see null.
        ParentCode = getIntent().getStringExtra("ParentCode");
        if (TextUtils.isEmpty(ParentCode)) {
            ParentCode = "";
        }
        initViews();
        initDatas();
        initListers();
    }

    private void initViews() {
        specialTitleTv = findViewById(R.id.specialTitleTv);
        // Only the exact code "Special" picks the first title; any other code, including the empty
        // default, gets the second.
        if (ParentCode.equals("Special")) {
            specialTitleTv.setText("热门专题");
        } else {
            specialTitleTv.setText("出彩河南");
        }
        noDataIv = findViewById(R.id.noDataIv);
        specialBackRat = findViewById(R.id.specialBackRat);
        specialErv = findViewById(R.id.specialErv);
        specialErv.setRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        specialErv.setLayoutManager(linearLayoutManager);
        adapter = new SpecialListAdapter(this);
        adapter.setNoMore(R.layout.layout_load_no_more);
        specialErv.setAdapter(adapter);
        specialErv.setRefreshingColor(ContextCompat.getColor(Utils.getContext(), R.color.colorPrimary));
        // Registers this activity as the load-more listener with the common footer layout, tied to
        // the adapter that holds the rows.
        specialErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);
        // Starts in the empty state; the list becomes visible only once showSpecialList receives a
        // non-null result.
        noDataIv.setVisibility(View.VISIBLE);
        specialErv.setVisibility(View.GONE);
    }

    private void initDatas() {
        presenter = new GetCourseSpecialPresenter(this);
        // The first request asks for page "1" as a string, since the counter starts at 1.
        presenter.getSpecialListRequest(page + "", ParentCode);
    }

    private void initListers() {
        specialBackRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showSpecialList(List<SpecialListBean> datas) {
        if (datas == null) {
            noDataIv.setVisibility(View.VISIBLE);
            specialErv.setVisibility(View.GONE);
        } else {
            noDataIv.setVisibility(View.GONE);
            specialErv.setVisibility(View.VISIBLE);
            // On the first page the old rows are cleared before adding, so a refresh replaces the
            // list instead of appending to it; an empty first page switches back to the no-data
            // image.
            if (page == 1) {
                adapter.clear();
                if (datas.size() == 0) {
                    noDataIv.setVisibility(View.VISIBLE);
                    specialErv.setVisibility(View.GONE);
                }
            }
            // Later pages are appended after the existing rows; an empty later page leaves the
            // list as it is.
            adapter.addAll(datas);
        }
    }

    @Override
    public void showSpecialListFail(int Type, String Message) {
        // A failed later page is asked for again by the next load-more.
        if (page > 1) {
            page--;
        }
        specialErv.showError();
        ToastUtils.showShortToast(Message);

    }

    @Override
    public void showSpecialListError(String errorMsg) {
        // Same rollback as the failure path; the counter never drops below 1, so a failed first
        // page or refresh is asked for as page 1 again.
        if (page > 1) {
            page--;
        }
        specialErv.showError();
        ToastUtils.showShortToast(errorMsg);
    }

    @Override
    public void showCitySpecialList(List<SpecialListBean> datas) {

    }

    @Override
    public void showCitySpecialListFail(int Type, String Message) {

    }

    @Override
    public void showCitySpecialListError(String errorMsg) {

    }

    @Override
    public void setPresenter(GetCouresSpecialContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the reply take the clearing branch in showSpecialList.
        page = 1;
        presenter.getSpecialListRequest(page + "", ParentCode);
    }

    @Override
    public void onLoadMore() {
        // The counter moves up before the request goes out, so the reply for page 2 is appended
        // after page 1; a failure moves it back.
        page++;
        presenter.getSpecialListRequest(page + "", ParentCode);
    }
}
