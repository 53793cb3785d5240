/*
 * Shows training classes, each row with its name and sign-up count, a date range, the location and
 * a sign button, and opens DetailedActivity when a row is tapped. The list is held by reference
 * and swapped with setDataChanged. The device's coordinates arrive through setLocationCode and are
 * read only when a row is clicked, so a click before both are non-zero shows a toast instead.
 * getView parses each class's start and end strings with getDateWithDateString, shows them as
 * yyyy.MM.dd, and keeps them per row for the click, which sends a Gson copy of the class carrying
 * those shorter times.
 */
package com.belderex.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belderex.R;
import com.belderex.activity.DetailedActivity;
import com.belderex.bean.TrainClassInfo;
import com.belderex.utils.GsonFactory;
import com.belderex.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TranClassListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stored by reference, not copied. It must not be null, as getCount calls size() on it.
     */
    private List<TrainClassInfo> trainClassInfoList;
    double latitude;
    /**
     * Both coordinates start at 0, and a 0 in either one blocks the click in getView.
     */
    double longitude = 0;
    String finalStartTime;
    String finalEndTime;

    public TranClassListAdapter(Context context, List<TrainClassInfo> trainClassInfoList) {
        this.trainClassInfoList = trainClassInfoList;
        this.context = context;
    }

    /**
     * Swaps in the caller's list without copying and redraws. A null list makes the next getCount
     * throw.
     */
    public void setDataChanged(List<TrainClassInfo> trainClassInfoList) {
        this.trainClassInfoList = trainClassInfoList;
        notifyDataSetChanged();
    }

    /**
     * Takes latitude first, then longitude. Rows already shown use the new values on their next
     * click, because onClick reads the fields at that moment.
     */
    public void setLocationCode(double latitude, double longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public int getCount() {
        Log.e("trainClassInfos", trainClassInfoList.size() + "");
        return trainClassInfoList.size();

    }

    @Override
    public Object getItem(int position) {
        // Every position gives a null item and id 0. Rows are read only from the list inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds a new formatter on each call. The text must match yyyy/MM/dd HH:mm:ss from its start,
     * or parse throws ParseException.
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        return dateFormat.parse(dateString);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("getView", trainClassInfoList.size() + "");
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.training_course_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.signBtn = convertView.findViewById(R.id.signBtn);
            viewHolder.trainClassNameTv = convertView.findViewById(R.id.trainClassNameTv);
            viewHolder.trainTimeTv = convertView.findViewById(R.id.trainTimeTv);
            viewHolder.trainLocationTv = convertView.findViewById(R.id.trainLocationTv);
            viewHolder.stuCountTv = convertView.findViewById(R.id.stuCountTv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TrainClassInfo trainClassInfo = trainClassInfoList.get(position);
        // The name goes into the HTML as it is, followed by the count in small grey text inside
        // parentheses. Html.fromHtml turns the markup into styled text.
        String strTitleAndNum = trainClassInfo.getTc_Name() + "<font color='#666666'><small>&emsp&emsp(" + trainClassInfo.getTc_StudentCount() + "人报名)</small></font>";
        viewHolder.trainClassNameTv.setText(Html.fromHtml(strTitleAndNum));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date startTime;
        // Both dates must parse. If either fails, the row shows and sends its times as they
        // stand.
        try {
            startTime = getDateWithDateString(trainClassInfo.getTc_StartTime());
            Date endTime = getDateWithDateString(trainClassInfo.getTc_EndTime());
            finalStartTime = sdf.format(startTime);
            finalEndTime = sdf.format(endTime);
            viewHolder.trainTimeTv.setText(sdf.format(startTime) + " - " + sdf.format(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            finalStartTime = trainClassInfo.getTc_StartTime();
            finalEndTime = trainClassInfo.getTc_EndTime();
            viewHolder.trainTimeTv.setText(finalStartTime + " - " + finalEndTime);
        }
        // The fields are shared by all rows, so keep this row's dates for its click
        final String rowStartTime = finalStartTime;
        final String rowEndTime = finalEndTime;

        viewHolder.stuCountTv.setText("(" + trainClassInfo.getTc_StudentCount() + "人报名)");
        // Concatenating with "" shows a null address as the text "null" instead of throwing.
        viewHolder.trainLocationTv.setText("" + trainClassInfo.getTc_HostedAdd());

        // The button text is the same in both branches. Only a tc_isup of exactly 0 gets the
        // yellow background; any other value gets the normal one.
        if (trainClassInfo.getTc_isup() == 0) {
            viewHolder.signBtn.setText(trainClassInfo.getTc_isupMsg());
            viewHolder.signBtn.setBackgroundResource(R.drawable.btn_yellow);
        } else {
            viewHolder.signBtn.setBackgroundResource(R.drawable.btn_normal_label);
            viewHolder.signBtn.setText(trainClassInfo.getTc_isupMsg());
        }
        // A new listener replaces the one left on a recycled view, so a click always acts on the
        // row now bound.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longitude != 0 && latitude != 0) {
                    Intent intent = new Intent(context, DetailedActivity.class);
                    // A copy with the yyyy.MM.dd times is sent as CLASS_INFO; the list's item keeps
                    // its own times for the next bind.
                    Gson gson = GsonFactory.getGsonInstance();
                    // The round trip through JSON yields a separate object holding what Gson
                    // writes out for TrainClassInfo.
                    TrainClassInfo classInfo = gson.fromJson(gson.toJson(trainClassInfo), TrainClassInfo.class);
                    classInfo.setTc_StartTime(rowStartTime);
                    classInfo.setTc_EndTime(rowEndTime);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("CLASS_INFO", classInfo);
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast("定位出错");
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        Button signBtn;
        TextView trainClassNameTv;
        TextView trainTimeTv;
        TextView trainLocationTv;
        TextView stuCountTv;

    }
}
