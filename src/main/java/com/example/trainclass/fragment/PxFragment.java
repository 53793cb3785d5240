/*
 * Shows a paged list of training classes in a RecyclerView, loading more when the user pulls up at
 * the bottom. A Pxevent from EventBus sets the type and join-status filters, resets to page 1 and
 * starts a request; scrolling to the end asks for the next page with the same filters. getPxList
 * posts the filters, the page and a fixed Rows of 10, parses Data.List into PxbInfo objects for
 * PxItemAdapter, then toggles between the list and an empty-state image. The scroll listener and
 * the request callbacks share currentPage and the adapter's load-more status.
 */
package com.example.trainclass.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.trainclass.R;
import com.example.trainclass.activity.PxActivity;
import com.example.trainclass.adapter.PxItemAdapter;
import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.event.Pxevent;
import com.example.trainclass.event.Screenevent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class PxFragment extends Fragment {
    /**
     * Reset to 1 by a Pxevent, raised by the scroll listener before a request and lowered again
     * when a later page fails.
     */
    private int currentPage = 1;
    PxActivity pxActivity;
    PxItemAdapter pxItemAdapter;
    private View view;
    /**
     * typeId and joinStatus are set only by a Pxevent and are reused by every load-more request,
     * so later pages keep the filters of the last event.
     */
    int typeId;
    String joinStatus;
    RecyclerView pxRv;
    ImageView noDataIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused if the fragment's view is created again, but
        // initViews still runs each time and builds a new adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_px, container, false);
        }
        initViews();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListrener();
        // EventBus throws if the same subscriber is registered twice, so this call and the
        // unregister in onDestroyView must stay paired over each view lifecycle.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onEventMainThread(Pxevent event) {
        typeId = event.getTypeId();
        // Page 1 makes the response go to AddHeaderItem rather than AddFooterItem.
        currentPage = 1;
        joinStatus = event.getStatus();
        if (event.getSwipeRefreshLayout() != null) {
            getPxList(currentPage, joinStatus, typeId, event.getSwipeRefreshLayout());
        } else {
            getPxList(currentPage, joinStatus, typeId, null);
        }

    }
    @Subscribe
    public void onEventMainThread(Screenevent event) {

            // Only events tagged "PxActivity" change the adapter's screen flag; getType() must not
            // return null, since equals is called on it.
            if (event.getType().equals("PxActivity")) {
                pxItemAdapter.setIsShowScreen( event.isShow());
            }
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    public void initViews() {
        noDataIv = view.findViewById(R.id.px_noDataIv);
        pxActivity = (PxActivity) getActivity();
        pxRv = view.findViewById(R.id.pxRv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        pxRv.setItemAnimator(new DefaultItemAnimator());
        pxRv.setLayoutManager(linearLayoutManager);
        pxItemAdapter = new PxItemAdapter(getActivity());
        pxRv.setAdapter(pxItemAdapter);
        // 0: 上拉加载更多状态
        pxItemAdapter.changeMoreStatus(PxItemAdapter.PULLUP_LOAD_MORE);
        Log.d("PxFragment", "" + hashCode());
    }

    public void initListrener() {
        initLoadMoreListener();
    }

    private void initLoadMoreListener() {

        // setOnScrollListener replaces any listener set earlier, so this is the only listener that
        // drives paging.
        pxRv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            int lastVisibleItem;//最后可见item的position
            int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见的item位置
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only after scrolling stops, when the last visible position is the
                // adapter's last one and the last scroll step moved more than 5 pixels toward
                // later items. For example, with 11 items, position 10 visible and dy 12: 10 + 1
                // == 11 and 12 > 5, so the next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == pxItemAdapter.getItemCount() && lastDy > 5) {
                    // 1: 正在加载状态
                    pxItemAdapter.changeMoreStatus(PxItemAdapter.LOADING_MORE);
                    // The page counter advances before the response arrives; a failed request
                    // moves it back.
                    currentPage++;
                    getPxList(currentPage, joinStatus, typeId, null);
                }
            }
        });
    }

    /**
     * page is final, so each callback knows which page it answers, whatever currentPage becomes
     * later.
     */
    public void getPxList(final int page, String JoinStatus, int TypeId, final SwipeRefreshLayout swipeRefreshLayout) {
        String url = "https://training.example/api/mobile/GetTrainingClass?";
        Map<String, String> heads = new HashMap<>();
        // String concatenation turns a null sign into the text "null" rather than leaving the
        // header out.
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        Map<String, String> params = new HashMap<>();
        params.put("TypeId", "" + TypeId);
        params.put("JoinStatus", JoinStatus);
        params.put("Page", "" + page);
        params.put("Rows", "10");
        OkHttpUtil.Builder()
                .build(this)
                .doPostAsync(
                        HttpInfo.Builder()
                                .setUrl(url)
                                .addHeads(heads)
                                .addParams(params)
                                .build(),
                        new Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws Exception {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                String result = info.getRetDetail();
                                JSONObject jsonObject = new JSONObject(result);
                                String type = jsonObject.optString("Type");
                                // A "401" Type returns before the adapter, the empty-state view or
                                // currentPage is touched.
                                if ("401".equals(type)) {
                                    return;
                                } else {
                                    JSONObject dataObject = jsonObject.getJSONObject("Data");
                                    JSONArray pxJsonArray = dataObject.getJSONArray("List");
                                    List<PxbInfo> pxbInfos = JsonUitl.stringToList(pxJsonArray.toString(), PxbInfo.class);
                                    if (page == 1) {
                                        pxItemAdapter.AddHeaderItem(pxbInfos);
                                    } else {
                                        pxItemAdapter.AddFooterItem(pxbInfos);

                                        if (pxbInfos.size() == 0) {
                                            pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                            Toast.makeText(getActivity(), "数据已加载完毕", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    pxItemAdapter.changeMoreStatus(PxItemAdapter.NO_LOAD_MORE);
                                    // The count minus one is passed, so the image shows only when
                                    // the adapter reports exactly one item (1 - 1 = 0).
                                    setEmptyNoData(pxRv, noDataIv, pxItemAdapter.getItemCount() - 1);
                                }
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                Log.e("getPxList",info.getRetDetail());
                                // A failed later page is asked for again on the next pull up.
                                if (page > 1) {
                                    // The value comes from the captured page rather than a
                                    // decrement of currentPage. A failed page 1 leaves currentPage
                                    // unchanged.
                                    currentPage = page - 1;
                                    pxItemAdapter.changeMoreStatus(PxItemAdapter.PULLUP_LOAD_MORE);
                                }
                                setEmptyNoData(pxRv, noDataIv, pxItemAdapter.getItemCount() - 1);
                            }
                        }
                );
    }

    /**
     * Shows imageView and hides the list when number is 0; any other number, negatives included,
     * shows the list and hides the image.
     */
    public void setEmptyNoData(RecyclerView view, ImageView imageView, int number) {
        if (number == 0) {
            view.setVisibility(View.GONE);

            imageView.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);

            imageView.setVisibility(View.GONE);

        }
    }
}
