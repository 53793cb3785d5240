/*
 * Binds each CourseInfoBean to an item_home_course row. Glide loads the course picture and shows a
 * default banner image while loading and on error, and the row then shows the name and credit
 * text.
 */
package com.example.module.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.module.common.bean.CourseInfoBean;
import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.home.R;

/**
 * The home tab's course rows: picture, name and credit.
 */
public class HomeCourseListAdapter extends RecyclerArrayAdapter<CourseInfoBean> {

    public HomeCourseListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseHolder(parent);
    }

    private static class CourseHolder extends BaseViewHolder<CourseInfoBean> {
        /**
         * These field initialisers run after the super constructor has inflated the row, so each
         * view is looked up once per holder.
         */
        ImageView homeCourseIv = $(R.id.homeCourseIv);
        TextView homeCourseNameTv = $(R.id.homeCourseNameTv);
        TextView homeCourseCreditTv = $(R.id.homeCourseCreditTv);

        CourseHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_course);
        }

        @Override
        public void setData(CourseInfoBean data) {
            // Glide is given the holder's context, so the load is tied to that context.
            Glide.with(getContext()).load(data.getCourseImg())
                    .placeholder(R.mipmap.banner_default_pic)
                    .error(R.mipmap.banner_default_pic)
                    .into(homeCourseIv);
            homeCourseNameTv.setText(data.getCourseName());
            // The credit is followed by the 学分 unit; a credit of 2 shows as "2学分".
            homeCourseCreditTv.setText(data.getCredit() + "学分");
        }
    }
}
