/*
 * Binds a list of ArticleInfo supplied by the caller to rows showing the title, the author and a
 * reformatted creation time. Tapping a row's layout opens ArticleWebPageActivity, with the article
 * content passed as the url. The adapter keeps a reference to the list rather than a copy, so the
 * caller's later changes show after notifyDataSetChanged. getView inflates each row once, caches
 * its views in a HolderView tag and rebinds them when the row is reused.
 */
package com.belderex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.activity.ArticleWebPageActivity;
import com.belderex.bean.ArticleInfo;
import com.belderex.utils.DateUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表的Adapter
 */
public class ArticleInfoAdapter extends BaseAdapter {
	private List<ArticleInfo> mArticleInfoList;
	private Context mContext;

	public ArticleInfoAdapter(List<ArticleInfo> pList, Context mContext) {
		this.mArticleInfoList = pList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mArticleInfoList.size();
	}

	@Override
	public ArticleInfo getItem(int position) {
		return mArticleInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView lHolderView;
		// Final so the click listener below captures the article of the row as it was bound at
		// this call.
		final ArticleInfo lArticleInfo = mArticleInfoList.get(position);
		if (convertView == null) {
			// With a null parent, the row's root layout attributes from XML are not resolved
			// against the ListView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.articleinfoadapter, null);
			lHolderView = new HolderView();
			lHolderView.setTitleTv(convertView.findViewById(R.id.title_tv));
			lHolderView.setPlaceTv(convertView.findViewById(R.id.place_tv));
			lHolderView.setTimeTv(convertView.findViewById(R.id.time_tv));
			lHolderView.setLayout(convertView.findViewById(R.id.layout));
			convertView.setTag(lHolderView);
		} else {
			lHolderView = (HolderView) convertView.getTag();
		}

		// Reset on every bind, not only when the row is inflated, so a recycled row never keeps
		// the previous article's listener.
		lHolderView.getLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ArticleWebPageActivity.class);
				System.out.println(lArticleInfo.getArticleContent());
				intent.putExtra("url", lArticleInfo.getArticleContent());
				mContext.startActivity(intent);
				
			}
		});
		// For a null entry, text binding is skipped, so a recycled row keeps its old text.
		if (lArticleInfo != null) {
			lHolderView.getTitleTv().setText(lArticleInfo.getArticletitle());
			lHolderView.getPlaceTv().setText("作者:"+lArticleInfo.getArticleAuthor());
			
			// Dashes become slashes so the text fits the "yyyy/MM/dd HH:mm:ss" pattern passed with
			// it; "yyyy.MM.dd" is the other pattern given to the helper.
			String time = DateUtils.getDateText(lArticleInfo.getArticlecreatedate().replace("-", "/"), "yyyy/MM/dd HH:mm:ss", "yyyy.MM.dd");
			lHolderView.getTimeTv().setText("时间:" + time);
			
			
		}

		return convertView;
	}

	/**
	 * Holds the four child views as the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	class HolderView implements Serializable {

		private static final long serialVersionUID = 8202294968497901240L;
		private RelativeLayout layout;
		private TextView titleTv, placeTv, timeTv;

		public RelativeLayout getLayout() {
			return layout;
		}

		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}

		public TextView getTitleTv() {
			return titleTv;
		}

		public void setTitleTv(TextView titleTv) {
			this.titleTv = titleTv;
		}

		public TextView getPlaceTv() {
			return placeTv;
		}

		public void setPlaceTv(TextView placeTv) {
			this.placeTv = placeTv;
		}

		public TextView getTimeTv() {
			return timeTv;
		}

		public void setTimeTv(TextView timeTv) {
			this.timeTv = timeTv;
		}

	}

}
