/*
 * Backs an adapter-driven list with SignData entries, showing for each one whether it is a sign-in
 * or sign-out, its required time and whether it has been signed. Rows are recycled through
 * convertView, with a holder kept in the view's tag. changeDataAdapter swaps in a new list and
 * refreshes the rows.
 */
package com.example.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trainclass.R;
import com.example.trainclass.bean.SignData;

import java.util.List;

public class SignItemAdapter extends BaseAdapter {
    private Context context;
    private List<SignData> signDataList;
    private LayoutInflater inflater;
    private boolean isShowAll;

    public SignItemAdapter(Context context, List<SignData> signDataList) {
        this.context = context;
        this.signDataList = signDataList;
        this.isShowAll = isShowAll;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return signDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return signDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoloer holder = null;
        // A row is inflated and its views looked up only when no recycled view is offered.
        // Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            holder = new ViewHoloer();
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.layout_sign_item, null);
            holder.amInTv = convertView.findViewById(R.id.amInTv);
            holder.signType = convertView.findViewById(R.id.signType);
            holder.signTimeTv = convertView.findViewById(R.id.signTimeTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoloer) convertView.getTag();
        }
        if (signDataList.size() > 0) {
            SignData signData = signDataList.get(position);
            // Only "AMIn" and "PMIn" count as sign-in. Any other type, including null, shows 签退,
            // because the literal-first equals never throws.
            if (!"AMIn".equals(signData.getSignType()) &&
                    !"PMIn".equals(signData.getSignType())) {
                holder.signType.setText("签退");
            }else {
                holder.signType.setText("签到");
            }
            // The required time is wrapped in full-width parentheses, exactly as the getter
            // returns it.
            holder.signTimeTv.setText("（ " + signData.getRequireSignTime() + " ）");

            // Only the exact string "false" marks an entry unsigned. "true" or any other text
            // shows 已签, and a null flag throws NullPointerException.
            if (signData.getSignFlag().equals("false")) {
                holder.amInTv.setText("未签");
                holder.amInTv.setBackgroundResource(R.drawable.gray_style);
            } else {
                holder.amInTv.setText("已签");
                holder.amInTv.setBackgroundResource(R.drawable.green_style);
            }
        }
        return convertView;
    }

    /**
     * The list reference is replaced, then notifyDataSetChanged makes visible rows rebind from the
     * new list.
     */
    public void changeDataAdapter(List<SignData> signDatas){
        this.signDataList = signDatas;
        notifyDataSetChanged();
    }

    class ViewHoloer {
        TextView amInTv;
        TextView pmOutTv;
        TextView signTimeTv;
        TextView signType;
    }
}
