/*
 * Binds special topic items into rows of the shared recycler adapter: each row shows an image, the
 * name and a course count, and a tap opens a route chosen from the item's name. The adapter keeps
 * the context for image loading, and the inner holder does all binding in setData.
 */
package com.example.module.courses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.courses.R;
import com.example.module.courses.data.bean.SpecialListBean;

import java.util.List;

public class SpecialListAdapter extends RecyclerArrayAdapter<SpecialListBean> {
    Context mContext;
    String title = "";

    public SpecialListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);

    }

    private class InterviewListHolder extends BaseViewHolder<SpecialListBean> {
        /**
         * These lookups run as field initializers, which Java executes after the super constructor
         * has inflated the item layout, so the views already exist.
         */
        TextView nameTv = $(R.id.nameTv);
        ImageView iconIv = $(R.id.iconIv);
        TextView numberTv = $(R.id.numberTv);
        LinearLayout speciall = $(R.id.speciall);

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.item_special);
        }

        @Override
        public void setData(SpecialListBean data) {
            super.setData(data);
            // The same drawable serves as placeholder while loading and as the image shown when
            // loading fails.
            Glide.with(mContext).load(data.getImg())
                    .error(R.mipmap.img_study)
                    .placeholder(R.mipmap.img_study)
                    .into(iconIv);
            nameTv.setText(data.getName());
            numberTv.setText("课程数量：" + data.getCourseCount());
            // The listener is replaced on every bind, so a recycled row always navigates for the
            // item it currently shows.
            speciall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exact match of the name with this fixed string opens the audio
                    // course screen, with no extras; every other item opens the channel course
                    // screen with its name as title, its id as a string channel id, SEARCH 1 and
                    // STATE 0.
                    if ("记忆中原".equals(data.getName())) {
                        ARouter.getInstance()
                                .build("/courses/MemoryAudioCourseActivity")
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/courses/ChannalCourseActivity")
                                .withString("TITLE", data.getName())
                                .withString("CHANNELID", data.getId() + "")
                                .withInt("SEARCH", 1)
                                .withInt("STATE", 0)
                                .navigation();
                    }
                }
            });
        }
    }
}
