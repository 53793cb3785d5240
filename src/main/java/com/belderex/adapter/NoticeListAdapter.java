/*
 * Turns a list of NoticeInfo into item_notice rows that show each notice's title and creation
 * date. The adapter reads the list it was given on every call. To change the rows, the caller
 * edits that same list and then calls notifyDataSetChanged.
 */
package com.belderex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.bean.NoticeInfo;

import java.util.List;

/**
 * The notice list's rows: title and date. Holds the caller's list itself.
 */
public class NoticeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<NoticeInfo> mNoticeInfoList;

	public NoticeListAdapter(Context context, List<NoticeInfo> list) {
		this.mContext = context;
		this.mNoticeInfoList = list;
	}

	@Override
	public int getCount() {
		return mNoticeInfoList.size();
	}

	@Override
	public NoticeInfo getItem(int position) {
		return mNoticeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is none to reuse; a reused row gets both texts set
		// again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice, parent, false);
		}
		NoticeInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.notice_title)).setText(info.getNoticeTitle());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(info.getNoticeCreateDate());
		return convertView;
	}
}
