/*
 * Wraps a RecyclerView in a SwipeRefreshLayout and stacks a centred progress bar and a failure
 * text above it, with exactly one of the three visible at a time through show. setAdapter hooks a
 * data observer, so any full data change (notifyDataSetChanged) brings the list back and stops the
 * refresh spinner. setAdapterWithProgress then covers an empty adapter with the progress bar until
 * that first change. showError shows the text until the next change, and paging is handled by the
 * RecyclerArrayAdapter itself.
 */
package com.example.module.common.easyrecycleview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;

/**
 * A RecyclerView inside a pull-to-refresh layout, with a progress view shown until the adapter
 * has rows and an error view.
 */
public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipe;
    private final RecyclerView recycler;
    private final ProgressBar progress;
    private final TextView error;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        swipe = new SwipeRefreshLayout(context);
        // Pull-to-refresh stays off until setRefreshListener supplies a listener, so a pull cannot
        // start a refresh that nothing handles.
        swipe.setEnabled(false);
        swipe.addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(swipe, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new TextView(context);
        error.setText("加载失败");
        error.setVisibility(GONE);
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        // Only onChanged is overridden, so item-range notifications do not switch views;
        // RecyclerArrayAdapter only ever calls notifyDataSetChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                show(recycler);
                swipe.setRefreshing(false);
            }
        });
        show(recycler);
    }

    /** Sets the adapter, showing the progress view until it has rows. */
    public void setAdapterWithProgress(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
        // The count is read after setAdapter; for a RecyclerArrayAdapter with no items it is 0,
        // because no footer is counted then.
        if (adapter.getItemCount() == 0) {
            show(progress);
        }
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipe.setEnabled(true);
        swipe.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        swipe.setRefreshing(refreshing);
    }

    public void setRefreshingColor(int... colors) {
        swipe.setColorSchemeColors(colors);
    }

    public void setOnLoadMoreListener(int moreLayout, RecyclerArrayAdapter adapter,
                                      RecyclerArrayAdapter.OnLoadMoreListener listener) {
        // The adapter, not this view, keeps the layout and the listener, and its footer row is
        // what calls the listener.
        adapter.setMore(moreLayout, listener);
    }

    public void showError() {
        swipe.setRefreshing(false);
        show(error);
    }

    private void show(View view) {
        // The swipe layout is hidden and shown rather than the bare recycler, since it holds the
        // list.
        swipe.setVisibility(view == recycler ? VISIBLE : GONE);
        progress.setVisibility(view == progress ? VISIBLE : GONE);
        error.setVisibility(view == error ? VISIBLE : GONE);
    }
}
