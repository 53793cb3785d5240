/*
 * Base screen for the paged lists. The subclass fixes the title, URL, title field and info fields,
 * and onCreate builds the list and then loads page 1. Each page is posted as Page and Rows with
 * the user's sign header, and a Type 1 answer's Data.List rows are appended; page 1 clears the
 * adapter first. The page counter advances only on success. Reaching the end loads page + 1, while
 * any other Type or a network failure shows the list's error state with a toast.
 */
package com.example.module.home.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.base.BaseActivity;
import com.example.module.common.bean.User;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.utils.ToastUtils;
import com.example.module.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A titled list of one paged call of the new API ({Type, Message, Data: {List}}) for the signed-in
 * user: a row per item, its title field over its info fields; the next page is asked for when the
 * end of the list shows, and an empty page ends it.
 */
abstract class HomeListActivity extends BaseActivity {
    /**
     * The page size sent as Rows on every request.
     */
    private static final int ROWS = 20;
    private final String title;
    private final String url;
    private final String titleField;
    private final String[] infoFields;
    private RecyclerArrayAdapter<JSONObject> adapter;
    private EasyRecyclerView listErv;
    /**
     * The last page that loaded successfully; it is 0 until the first answer arrives, and a failed
     * page is asked for again on the next load-more.
     */
    private int page;

    HomeListActivity(String title, String url, String titleField, String... infoFields) {
        this.title = title;
        this.url = url;
        this.titleField = titleField;
        this.infoFields = infoFields;
    }

    /**
     * A subclass may return another layout, but that layout must contain homeListErv.
     */
    protected int layout() {
        return R.layout.activity_home_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        initTitleBar(title);
        listErv = findViewById(R.id.homeListErv);
        listErv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerArrayAdapter<JSONObject>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<JSONObject>(parent, R.layout.item_home_line) {
                    @Override
                    public void setData(JSONObject data) {
                        ((TextView) $(R.id.lineTitleTv)).setText(data.optString(titleField));
                        StringBuilder info = new StringBuilder();
                        for (String field : infoFields) {
                            // Values are joined with two spaces, and optString gives "" for a
                            // missing field. Fields reading "a", "" and "b" give "a    b", while
                            // an empty first value adds no separator, so "" and "x" give "x".
                            info.append(info.length() > 0 ? "  " : "").append(data.optString(field));
                        }
                        ((TextView) $(R.id.lineInfoTv)).setText(info);
                    }
                };
            }
        };
        // Fires when the load-more footer is reached; page + 1 relies on page being the last page
        // that succeeded.
        adapter.setMore(R.layout.layout_load_more_common, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(page + 1);
            }
        });
        adapter.setNoMore(R.layout.layout_load_no_more);
        listErv.setAdapterWithProgress(adapter);
        // Loads the first page as soon as the list is set up.
        loadPage(1);
    }

    /** Shows the list again from its first page. */
    protected void reload() {
        loadPage(1);
    }

    /**
     * which is the 1-based page to fetch.
     */
    private void loadPage(final int which) {
        Map<String, String> params = new HashMap<>();
        params.put("Page", "" + which);
        params.put("Rows", "" + ROWS);
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(heads)
                .addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                // Any Type other than 1 counts as a failure, including a missing Type, which
                // optInt reads as 0.
                if (json.optInt("Type") != 1) {
                    listErv.showError();
                    ToastUtils.showShortToast(json.optString("Message"));
                    return;
                }
                // getJSONObject and getJSONArray throw if Data or List is absent, and they do so
                // before the adapter or page has changed.
                JSONArray list = json.getJSONObject("Data").getJSONArray("List");
                List<JSONObject> rows = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    rows.add(list.getJSONObject(i));
                }
                // Page 1 replaces the content, both on the first load and on a reload; later pages
                // append.
                if (which == 1) {
                    adapter.clear();
                }
                // page is set only after a successful parse, so a failure keeps the previous
                // value.
                page = which;
                adapter.addAll(rows);
            }

            @Override
            public void onFailure(HttpInfo info) {
                listErv.showError();
                ToastUtils.showShortToast("请检查网络");
            }
        });
    }
}
