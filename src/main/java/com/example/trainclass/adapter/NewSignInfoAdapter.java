/*
 * Adapter for the sign-in record rows. SignDetailActivity fills it through clear and addAll. Each
 * row shows the record's date as "yyyy.MM.dd" and a signed or unsigned badge taken from the
 * record's sign-in flag.
 */
package com.example.trainclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.module.common.easyrecycleview.adapter.BaseViewHolder;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.trainclass.R;
import com.example.trainclass.bean.SignData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewSignInfoAdapter extends RecyclerArrayAdapter<SignData> {

    Context mContext;

    public NewSignInfoAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new InterviewListHolder(parent);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with a new formatter on every call; a date-only string lacking
     * the time part throws ParseException.
     */
    Date getDateWithDateString(String dateString) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(dateString);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    private class InterviewListHolder extends BaseViewHolder<SignData> {
        /**
         * Field initializers run after the super constructor has inflated the row layout, so these
         * lookups find their views.
         */
        TextView signDetailTimeTv = $(R.id.signDetailTimeTv);
        TextView amInTv = $(R.id.amInDetailTv);
        TextView amOutTv = $(R.id.amOutDetailTv);
        TextView pmInTv = $(R.id.pmInDetailTv);
        TextView pmOutTv = $(R.id.pmOutDetailTv);
        View itemView;

        public InterviewListHolder(ViewGroup parent) {
            super(parent, R.layout.layout_signdetail_item);
        }

        @Override
        public void setData(SignData data) {
            super.setData(data);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            try {
                // Reformats to "yyyy.MM.dd" and drops the time. On a parse failure the record's
                // date text is shown as it came.
                Date dateTime = getDateWithDateString(data.getSignInDate());
                signDetailTimeTv.setText(sdf.format(dateTime));
            } catch (ParseException e) {
                e.printStackTrace();
                signDetailTimeTv.setText(data.getSignInDate());
            }
            // The exact text "false" shows the gray "未签" badge; any other flag text shows the
            // green "已签" badge.
            if (data.getSignInList().getSignFlag().equals("false")) {
                amInTv.setText("未签");
                amInTv.setBackgroundResource(R.drawable.gray_style);

            } else {
                amInTv.setText("已签");
                amInTv.setBackgroundResource(R.drawable.green_style);

            }


        }
    }
}
