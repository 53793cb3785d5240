/*
 * Shows a list of courses, each row with the lecturer, creation date, name, progress, a type icon
 * and a cover image. The adapter keeps its own row list, and setData and clearData rewrite it and
 * call notifyDataSetChanged so the list view asks for rows again. getView builds a row layout only
 * when no recycled view is given. It keeps the child views in a ViewHolder stored as the view's
 * tag, then fills them from the CourseInfo at that position, picking the icon through
 * setCourseType and loading the cover through GlideOptions.
 */
package com.belderex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.utils.AnimateFirstDisplayListener;
import com.belderex.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

public class MycourseAdapter extends BaseAdapter {
    private Context mContext;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Owned by the adapter. The list object given to setData is never kept, so later adds or
     * removals on it show only after another setData.
     */
    private List<CourseInfo> mCourseList = new ArrayList<>();

    public MycourseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces all rows with a copy of data. A null list empties the rows.
     */
    public void setData(List<CourseInfo> data) {
        mCourseList.clear();
        if (data != null) {
            mCourseList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and notifies, with the same result as setData(null).
     */
    public void clearData() {
        mCourseList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCourseList.size();
    }

    @Override
    public CourseInfo getItem(int position) {
        return mCourseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with the application context from MyApplication, not mContext. Passing
            // parent with attachToRoot false gives the layout the parent's layout params without
            // adding it yet.
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.videolist_item_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.author = convertView.findViewById(R.id.author);
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.content = convertView.findViewById(R.id.content);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.image = convertView.findViewById(R.id.image);
            viewHolder.score = convertView.findViewById(R.id.score);
            viewHolder.videoType = convertView.findViewById(R.id.videoType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        viewHolder.author.setText("主讲:" + mCourseList.get(position).getTeachername());
        viewHolder.time.setText(mCourseList.get(position).getCourse_CreateDate());
        viewHolder.title.setText(mCourseList.get(position).getCourse_Name());
        // currentProgress starts as an empty string, so a course without progress shows the label
        // alone.
        viewHolder.score.setText("进度:" + mCourseList.get(position).getCurrentProgress());
        setCourseType(mCourseList.get(position), viewHolder.videoType);
        GlideOptions.displayByUrl(mContext, mCourseList.get(position).getCourse_img(), viewHolder.image);

        return convertView;
    }

    private class ViewHolder {

        public TextView author;
        public TextView title;
        public ImageView image;
        public TextView score;
        public TextView content;
        public TextView time;
        public ImageView videoType;
    }

    /**
     * Picks the icon by exact, case-sensitive match: "bytime" gives item_h5, "nstdc" gives
     * item_mp4, and any other value gives item_jingpin. getCourseType() must not be null, since
     * equals is called on it.
     */
    public void setCourseType(CourseInfo courseInfo, ImageView imageView) {
        if (courseInfo.getCourseType().equals("bytime")) {
            imageView.setImageResource(R.drawable.item_h5);
        } else if (courseInfo.getCourseType().equals("nstdc")) {
            imageView.setImageResource(R.drawable.item_mp4);
        } else {
            imageView.setImageResource(R.drawable.item_jingpin);
        }
    }
}
