/*
 * Adapter for the training class list, with one trailing footer row that shows the load-more
 * state. mDatas holds the items, and the footer always takes the last position. AddHeaderItem
 * replaces the list and AddFooterItem appends to it. changeMoreStatus sets the footer state, and
 * setIsShowScreen stops item taps from opening PxDetailActivity.
 */
package com.example.trainclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.trainclass.R;
import com.example.trainclass.activity.PxDetailActivity;
import com.example.trainclass.bean.PxbInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PxItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer states passed to changeMoreStatus; mLoadMoreStatus starts at PULLUP_LOAD_MORE (0).
     */
    public static final int PULLUP_LOAD_MORE = 0;
    public static final int LOADING_MORE = 1;
    public static final int NO_LOAD_MORE = 2;
    /**
     * View type codes returned by getItemViewType. They are separate from the footer states above
     * even though the values overlap.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * When true, tapping an item does nothing.
     */
    private boolean isShowScreen;

    Context mContext;
    LayoutInflater mInflater;
    List<PxbInfo> mDatas;
    private int mLoadMoreStatus = 0;

    public PxItemAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<>();
    }

    public void setIsShowScreen(boolean isShowScreen) {
        this.isShowScreen = isShowScreen;
        notifyDataSetChanged();
    }

    public void clearItems() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields TYPE_ITEM or TYPE_FOOTER, so one branch always assigns the
        // holder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View itemView = mInflater.inflate(R.layout.layout_px_item, parent, false);
            holder = new ItemViewHolder(itemView);
        } else if (viewType == TYPE_FOOTER) {
            View itemView = mInflater.inflate(R.layout.load_more_footview_layout, parent, false);
            holder = new FooterViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Safe to index because the footer takes the last position, so item positions stay
            // below mDatas.size().
            final PxbInfo pxbInfo = mDatas.get(position);
            // Set on every bind, so a recycled holder's listener is replaced and captures this
            // row's item.
            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isShowScreen) {
                        Intent intent = new Intent(mContext, PxDetailActivity.class);
                        // Class id, base type id and allowed deploy address go to
                        // PxDetailActivity; the sign address is only logged.
                        intent.putExtra("PXB_ID", pxbInfo.getId());
                        intent.putExtra("TrainingBaseTypeId", pxbInfo.getTrainingBaseTypeId());
                        intent.putExtra("AllowDeployAddress", pxbInfo.getAllowDeployAddress());
                        Log.e("sx", "getSignAddress==" + pxbInfo.getSignAddress());
                        mContext.startActivity(intent);

                    }

                }
            });
            itemViewHolder.pxAddressTv.setText("培训地点: " + pxbInfo.getAddress());
            // Shows the name and sign-up count, e.g. a count of 12 gives "Name (12人报名)".
            itemViewHolder.pxNameTv.setText(pxbInfo.getName() + " (" + pxbInfo.getUserCount() + "人报名)");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // A failure on any of the four dates shows both time lines with the dates' text as it
            // came.
            try {
                Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
                Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
                // Parsed though unused, so a malformed sign start date also triggers the fallback.
                getDateWithDateString(pxbInfo.getSignStartDate());
                Date signEndTime = getDateWithDateString(pxbInfo.getSignEndDate());
                itemViewHolder.pxTimeTv.setText("培训时间: " + sdf.format(dateStartTime) + " - " + sdf.format(dateEndTime));
                itemViewHolder.signTimeTv.setText("报名时间: " + "截止到" + sdf.format(signEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
                itemViewHolder.pxTimeTv.setText("培训时间: " + pxbInfo.getStartDate() + " - " + pxbInfo.getEndDate());
                itemViewHolder.signTimeTv.setText("报名时间: " + "截止到" + pxbInfo.getSignEndDate());
            }
            //UnJoin 未报名 Join 已报名   Checking
            itemViewHolder.pxStatuTv.setVisibility(View.GONE);
            itemViewHolder.pxStatuTv.setText("培训状态：进行中");
            // "Join" shows "已报名" in blue and "UnJoin" shows "未报名" with the normal style; any other
            // status shows "审核中" in blue.
            if (pxbInfo.getStatus().equals("Join")) {
                itemViewHolder.pxStatusTv.setText("已报名");
                itemViewHolder.pxStatusTv.setBackgroundResource(R.drawable.btn_blue);
            } else if (pxbInfo.getStatus().equals("UnJoin")) {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.drawable.btn_nomal);
                itemViewHolder.pxStatusTv.setText("未报名");
            } else {
                itemViewHolder.pxStatusTv.setBackgroundResource(R.drawable.btn_blue);
                itemViewHolder.pxStatusTv.setText("审核中");
            }

        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A status outside the three constants leaves the footer as last bound.
            switch (mLoadMoreStatus) {

                case PULLUP_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("上拉加载更多...");
                    break;
                case LOADING_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.VISIBLE);
                    footerViewHolder.mTvLoadText.setText("正加载更多...");
                    break;
                case NO_LOAD_MORE:
                    footerViewHolder.mLoadLayout.setVisibility(View.GONE);
                    break;

            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void AddHeaderItem(List<PxbInfo> items) {
        // Replaces the whole list, as for a refresh or the first page; inserting at 0 after the
        // clear equals appending.
        mDatas.clear();
        mDatas.addAll(0, items);
        notifyDataSetChanged();
    }

    public void AddFooterItem(List<PxbInfo> items) {
        // Appends a later page after the existing items.
        mDatas.addAll(mDatas.size(), items);
        notifyDataSetChanged();
    }

    public void changeMoreStatus(int status) {
        mLoadMoreStatus = status;
        // Rebinds every row, not only the footer.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return mDatas.size() + 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView pxNameTv;
        TextView signTimeTv;
        TextView pxAddressTv;
        TextView pxTimeTv;
        Button pxStatusTv;
        TextView pxStatuTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pxNameTv = itemView.findViewById(R.id.pxNameTv);
            signTimeTv = itemView.findViewById(R.id.signTimeTv);
            pxAddressTv = itemView.findViewById(R.id.pxAddressTv);
            pxTimeTv = itemView.findViewById(R.id.pxTimeTv);
            pxStatusTv = itemView.findViewById(R.id.pxStatusTv);
            pxStatuTv = itemView.findViewById(R.id.pxStatuTv);
            // The status button neither takes focus nor consumes clicks, so taps reach the row's
            // click listener.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);

        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mPbLoad;
        TextView mTvLoadText;
        LinearLayout mLoadLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mTvLoadText = itemView.findViewById(R.id.tvLoadText);
            mPbLoad = itemView.findViewById(R.id.pbLoad);
            mLoadLayout = itemView.findViewById(R.id.loadLayout);
        }
    }
}
