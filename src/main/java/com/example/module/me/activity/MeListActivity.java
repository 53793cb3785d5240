package com.example.module.me.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.me.R;
import com.example.module.me.presenter.MeRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen of the user's items from one paged call (Page, Rows 10; Data.List), shown two lines an
 * item in R.id.me_list; the next page is asked for when the end of the list shows.
 */
abstract class MeListActivity<T> extends BaseActivity {
    private RecyclerArrayAdapter<T> adapter;
    private String url;
    private Class<T> type;
    private int page = 1;

    /** Fills the item's two lines. */
    protected abstract void bind(T item, TextView first, TextView second);

    /** Sets the list up and asks for its first page. */
    protected void initList(String url, Class<T> type) {
        this.url = url;
        this.type = type;
        adapter = new RecyclerArrayAdapter<T>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<T>(parent, android.R.layout.simple_list_item_2) {
                    @Override
                    public void setData(T item) {
                        bind(item, $(android.R.id.text1), $(android.R.id.text2));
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

    /** Shows the list again from its first page. */
    protected void reload() {
        page = 1;
        adapter.clear();
        load();
    }

    private void load() {
        Map<String, String> params = new HashMap<>();
        params.put("Page", "" + page);
        params.put("Rows", "10");
        MeRequest.post(this, url, params, new MeRequest.Answer() {
            @Override
            public void onData(JSONObject answer) {
                page++;
                adapter.addAll(JsonUitl.stringToList(answer.optJSONObject("Data").optJSONArray("List").toString(), type));
            }
        });
    }
}
