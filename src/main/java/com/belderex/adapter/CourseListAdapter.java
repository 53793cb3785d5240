/*
 * Draws course rows for VideoListActivity. Each row shows the teacher, a selection marker, the
 * course name, the credit hours, a type badge and a cover image loaded by URL. Rows change only
 * through setData, which copies the given list into the adapter's own list, or clearData; both
 * then notify the ListView. getView reuses rows through a ViewHolder tag and calls setCourseType
 * to choose the badge.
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
import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.utils.GlideOptions;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context mcontext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Owned by the adapter. setData copies into it, so changes to the caller's list have no effect
     * until setData runs again.
     */
    private List<CourseInfo> mCourseList = new ArrayList<>();
    public CourseListAdapter(Context context) {
        this.mcontext = context;
    }

    public void setData(List<CourseInfo> list) {
        mCourseList.clear();
        // A null list leaves the adapter empty instead of throwing.
        if (list != null) {
            mCourseList.addAll(list);
        }
        notifyDataSetChanged();
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseInfo courseInfo = mCourseList.get(position);
        ViewHolder holder = null;
        if (null == convertView) {
            // Inflated against the parent with attachToRoot false so the row's XML layout
            // parameters apply; it uses the application context, not mcontext.
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_course_adapter, parent, false);
            holder = new ViewHolder();
            holder.Teachername = convertView.findViewById(R.id.Teachername);
            holder.title = convertView.findViewById(R.id.title);
            holder.content = convertView.findViewById(R.id.content);
            holder.selectIdentifier = convertView.findViewById(R.id.selectIdentifier);
            holder.image = convertView.findViewById(R.id.image);
            holder.Credit_hour = convertView.findViewById(R.id.Credit_hour);
            holder.videoType = convertView.findViewById(R.id.videoType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bound field is set on each call, so a recycled row never shows another course's
        // text.
        holder.Teachername.setText("主讲:"+courseInfo.getTeachername());
        holder.selectIdentifier.setText(courseInfo.getSelectIdentifier());
        holder.title.setText(courseInfo.getCourse_Name());
        holder.Credit_hour.setText("学分:"+courseInfo.getCredit_hour());
        setCourseType(courseInfo, holder.videoType);
        GlideOptions.displayByUrl(mcontext,courseInfo.getCourse_img(),holder.image);
        return convertView;
    }

    /**
     * Badge rule: "bytime" gets item_h5, "nstdc" gets item_mp4 and any other type gets
     * item_jingpin. The course-number check runs afterwards, so any of the six listed numbers
     * replaces the type badge with item_obligatory1, whatever the type. Both checks need a
     * non-null courseType and Course_Number.
     */
    public void setCourseType(CourseInfo info, ImageView image) {

        if ( info.getCourseType().equals("bytime")) {
            image.setImageResource(R.drawable.item_h5);
        } else if ( info.getCourseType().equals("nstdc")) {
            image.setImageResource(R.drawable.item_mp4);
        } else{
            image.setImageResource(R.drawable.item_jingpin);
        }
        if(info.getCourse_Number().equals("GC03N1316095_1610")||info.getCourse_Number().equals("GC02N0316085_1609")||info.getCourse_Number().equals("GC04I1316035_1605")||info.getCourse_Number().equals("GC45I2916115_1611")||info.getCourse_Number().equals("GC23I2816035_1604")||info.getCourse_Number().equals("GC41I4016035_1604")){
            image.setImageResource(R.drawable.item_obligatory1);
        }
    }


    /**
     * Child views found once at inflate time and kept as the row's tag.
     */
    private class ViewHolder {
        public TextView title, content, time,selectIdentifier,Credit_hour,Teachername;
        public ImageView image,videoType;
    }

}
