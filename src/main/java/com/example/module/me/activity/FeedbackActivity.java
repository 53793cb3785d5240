package com.example.module.me.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ToastUtils;
import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.bean.IdeoBean;
import com.example.module.me.presenter.MeRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Suggestions: the user writes one and sends it (IdeoCreate); below, the user's suggestions
 * (MyIdeoPageList), newest first, ten a page, with the reply where there is one.
 */
public class FeedbackActivity extends BaseActivity {
    private RecyclerArrayAdapter<IdeoBean> adapter;
    private EditText content;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitleBar(getText(R.string.me_feedback));
        content = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        adapter = new RecyclerArrayAdapter<IdeoBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<IdeoBean>(parent, android.R.layout.simple_list_item_2) {
                    @Override
                    public void setData(IdeoBean ideo) {
                        ((TextView) $(android.R.id.text1)).setText(ideo.getContent());
                        ((TextView) $(android.R.id.text2)).setText(ideo.getReply() == null || ideo.getReply().isEmpty()
                                ? ideo.getCreateDate()
                                : getContext().getString(R.string.me_feedback_reply, ideo.getCreateDate(), ideo.getReply()));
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
        MeRequest.post(this, Constants.GET_MY_IDEO_LIST, params, new MeRequest.Answer() {
            @Override
            public void onData(JSONObject answer) {
                page++;
                adapter.addAll(JsonUitl.stringToList(answer.optJSONObject("Data").optJSONArray("List").toString(),
                        IdeoBean.class));
            }
        });
    }

    private void add() {
        Map<String, String> params = new HashMap<>();
        params.put("Content", content.getText().toString().trim());
        MeRequest.post(this, Constants.ADD_MY_IDEO, params, new MeRequest.Answer() {
            @Override
            public void onData(JSONObject answer) {
                ToastUtils.showShortToast(getString(R.string.me_feedback_sent));
                content.setText("");
                page = 1;
                adapter.clear();
                load();
            }
        });
    }
}
