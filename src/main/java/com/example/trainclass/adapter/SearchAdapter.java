/*
 * Shows training-class search results (PxbInfo) as cards and opens PxDetailActivity for the tapped
 * class. Each holder fills in the name with its sign-up count, the address, the training date
 * range, the sign-up deadline and a status button, reformatting the server timestamps through
 * getDateWithDateString.
 */
package com.example.trainclass.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.trainclass.R;
import com.example.trainclass.activity.PxDetailActivity;
import com.example.trainclass.bean.PxbInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchAdapter extends RecyclerArrayAdapter<PxbInfo> {
    Context mContext;

    public SearchAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }



    private class InterviewListHolder extends BaseViewHolder<PxbInfo> {

        TextView pxNameTv = $(R.id.pxNameTv);
        TextView signTimeTv = $(R.id.signTimeTv);
        TextView pxAddressTv = $(R.id.pxAddressTv);
        TextView pxTimeTv = $(R.id.pxTimeTv);
        Button pxStatusTv = itemView.findViewById(R.id.pxStatusTv);
        TextView pxStatuTv = $(R.id.pxStatuTv);

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.layout_px_item);
            // The status button is made non-focusable and non-clickable so taps on it reach the
            // row's click listener instead of being consumed by the button.
            pxStatusTv.setFocusable(false);
            pxStatusTv.setClickable(false);
        }

        @Override
        public void setData(PxbInfo data) {
            super.setData(data);
            // Set on each bind so the intent carries the ids of the item this holder currently
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PxDetailActivity.class);
                    intent.putExtra("PXB_ID", data.getId());
                    intent.putExtra("TrainingBaseTypeId", data.getTrainingBaseTypeId());
                    intent.putExtra("AllowDeployAddress ", data.getAllowDeployAddress());
                    Log.e("sx","TrainingBaseTypeId=sss="+data.getTrainingBaseTypeId());
                    mContext.startActivity(intent);
                }
            });
            pxAddressTv.setText("培训地点: " + data.getAddress());
            // For example, a class named X with a user count of 12 reads "X (12人报名)".
            pxNameTv.setText(data.getName() + " (" + data.getUserCount() + "人报名)");
            // The display format drops the time, so a server value in yyyy-MM-dd HH:mm:ss appears
            // as yyyy.MM.dd.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            // If any of the four dates fails to parse, control jumps to the catch before either
            // setText runs, so neither time line is updated on this bind.
            try {
                Date dateStartTime = getDateWithDateString(data.getStartDate());
                Date dateEndTime = getDateWithDateString(data.getEndDate());
                // parsed only to fail on a malformed sign-up start date
                getDateWithDateString(data.getSignStartDate());
                Date dateSignEndTime = getDateWithDateString(data.getSignEndDate());


                pxTimeTv.setText("培训时间: " + sdf.format(dateStartTime) + " - " + sdf.format(dateEndTime));
                signTimeTv.setText("报名时间: 截止到" + sdf.format(dateSignEndTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The secondary status text is hidden, though its text is still set.
            pxStatuTv.setVisibility(View.GONE);
            pxStatuTv.setText("培训状态：进行中");

            // Only "Join" and "UnJoin" are matched exactly. Any other status shows 审核中 on the blue
            // background.
            if (data.getStatus().equals("Join")) {
                pxStatusTv.setText("已报名");
                pxStatusTv.setBackgroundResource(R.drawable.btn_blue);

            } else if (data.getStatus().equals("UnJoin")) {
                pxStatusTv.setBackgroundResource(R.drawable.btn_nomal);
                pxStatusTv.setText("未报名");
            } else {
                pxStatusTv.setBackgroundResource(R.drawable.btn_blue);
                pxStatusTv.setText("审核中");
            }


        }
    }

    /**
     * A new SimpleDateFormat is built per call, so no formatter is shared between binds. The input
     * must begin with text matching the pattern, or ParseException is thrown.
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }
}
