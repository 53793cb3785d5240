/*
 * Backs a RecyclerView with a list of items plus at most one footer row after the last item. The
 * footer exists only while there are items and a layout for the current state. It uses the more
 * layout while more may come or a page is loading, and the no-more layout once an empty page has
 * arrived. Binding the footer in the more state, with a listener set, moves the state to loading
 * and posts the listener call. So a page is asked for once, until addAll or clear sets the state
 * again.
 */
package com.example.module.common.easyrecycleview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items, with an optional footer for paging: while more may
 * come, the "more" footer asks the OnLoadMoreListener for the next page when it is shown; a page
 * that comes back empty switches it to the "no more" footer.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * A view type kept apart from 0, which is the type every item row gets.
     */
    private static final int TYPE_FOOTER = -0x7F00;
    private static final int STATE_MORE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_NO_MORE = 2;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private int moreLayout;
    private int noMoreLayout;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Goes from MORE to LOADING when the footer is bound, and back to MORE or on to NO_MORE in
     * addAll; clear returns it to MORE.
     */
    private int state = STATE_MORE;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreLayout = layoutRes;
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreLayout = layoutRes;
    }

    /** Adds a page; an empty page means there is no more. */
    public void addAll(Collection<? extends T> page) {
        if (page != null) {
            items.addAll(page);
        }
        // For example, 10 items followed by an empty page give NO_MORE, so the footer now uses
        // noMoreLayout, or is dropped if that layout was never set.
        state = page == null || page.isEmpty() ? STATE_NO_MORE : STATE_MORE;
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        state = STATE_MORE;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    private int footerLayout() {
        if (items.isEmpty()) {
            return 0;
        }
        return state == STATE_NO_MORE ? noMoreLayout : moreLayout;
    }

    @Override
    public int getItemCount() {
        // With 10 items and moreLayout set the count is 11 and position 10 is the footer; with no
        // items the count is 0.
        return items.size() + (footerLayout() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(new android.widget.FrameLayout(parent.getContext())) {
            };
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            holder.setData(items.get(position));
            return;
        }
        ViewGroup footer = (ViewGroup) holder.itemView;
        footer.removeAllViews();
        View content = LayoutInflater.from(footer.getContext()).inflate(footerLayout(), footer, false);
        footer.addView(content);
        if (state == STATE_MORE && loadMoreListener != null) {
            state = STATE_LOADING;
            // Posting defers the listener until after the current bind pass, so it can add items
            // without changing the adapter during layout.
            footer.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        }
    }
}
