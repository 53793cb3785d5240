package com.example.module.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.bean.UserCourseInfo;
import com.example.module.me.presenter.MeRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's courses (GetUserCourseInfoList), ten a page, with each course's credit and progress.
 */
public class MyCourseActivity extends BaseActivity {
    private RecyclerArrayAdapter<UserCourseInfo> adapter;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_list);
        initTitleBar(getText(R.string.me_course));
        adapter = new RecyclerArrayAdapter<UserCourseInfo>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<UserCourseInfo>(parent, android.R.layout.simple_list_item_2) {
                    @Override
                    public void setData(UserCourseInfo course) {
                        ((TextView) $(android.R.id.text1)).setText(course.getName());
                        ((TextView) $(android.R.id.text2)).setText(getContext().getString(R.string.me_course_line,
                                course.getCredit(), course.getProgress()));
                    }
                };
            }
        };
        adapter.setNoMore(R.layout.layout_load_no_more);
        EasyRecyclerView list = findViewById(R.id.me_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load();
            }
        });
        list.setAdapterWithProgress(adapter);
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("Page", "" + page);
        params.put("Rows", "10");
        MeRequest.post(this, Constants.GET_USER_COURSE_INFO_LIST, params, new MeRequest.Answer() {
            @Override
            public void onData(JSONObject answer) {
                page++;
                adapter.addAll(JsonUitl.stringToList(answer.optJSONObject("Data").optJSONArray("List").toString(),
                        UserCourseInfo.class));
            }
        });
    }
}
