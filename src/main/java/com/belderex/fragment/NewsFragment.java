/*
 * Lists notices page by page in a pull-to-refresh list and opens a tapped notice in
 * NoticeContentActivity. GetDataTask fetches one page of 10 in the background, raising pageIndex
 * before the request, and appends the result to mNoticeInfoList. Pull-down resets pageIndex and
 * the list before fetching, and pull-up fetches the next page.
 */
package com.belderex.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belderex.R;
import com.belderex.activity.NoticeContentActivity;
import com.belderex.activity.SearchActivity;
import com.belderex.adapter.NoticeListAdapter;
import com.belderex.bean.NoticeInfo;
import com.belderex.http.GetNoticeInfoList;
import com.belderex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {
	private View view;
	private PullToRefreshListView mPullToRefreshListView;

	protected ListView listView;
	/**
	 * The last page requested; 0 means none yet, so the next request asks for page 1. Example:
	 * initData sets 0 and fetches page 1, two pull-ups fetch pages 2 and 3, and a pull-down resets
	 * to 0 and fetches page 1 again.
	 */
	private int pageIndex = 0;
	private NoticeListAdapter mAdapter;

	private ImageView icon_search;

	List<NoticeInfo> mNoticeInfoList = new ArrayList<NoticeInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_news_tx, null);
		}
		// Unlike the view, these run on every onCreateView, so the listeners are set again and the
		// first page is fetched again into a cleared list.
		intiView();
		initData();
		Log.e("NewsFragment", "onCreateView");
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);// 把View从原有的ViewGroup中删除
		}
		return view;
	}

	private void intiView() {
		TextView title = view.findViewById(R.id.titie);
		title.setText("公告资讯");

		icon_search = view.findViewById(R.id.icon_search);
		icon_search.setVisibility(View.VISIBLE);
		icon_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("search", "course");
				getActivity().startActivity(intent);

			}
		});

		mPullToRefreshListView = view
				.findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						mNoticeInfoList.clear();
						pageIndex = 0;
						new GetDataTask().execute();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						new GetDataTask().execute();
					}
				});

		listView = mPullToRefreshListView.getRefreshableView();
		// mNoticeInfoList is passed in here; later pages reach the screen by appending to it and
		// calling notifyDataSetChanged, as GetDataTask does.
		mAdapter = new NoticeListAdapter(getActivity(), mNoticeInfoList);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						NoticeContentActivity.class);
				Bundle bundle = new Bundle();
				// The offset of 1 skips the pull-to-refresh header row at position 0.
				bundle.putSerializable("info", mAdapter.getItem(position - 1));
				intent.putExtras(bundle);
				getActivity().startActivity(intent);

			}
		});

	}

	private void initData() {
		pageIndex = 0;
		mNoticeInfoList.clear();
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		List<NoticeInfo> noticeInfoList = null;

		@Override
		protected String[] doInBackground(Void... params) {
			// The increment runs on the background thread before the request, so each task asks
			// for the page after the last one requested.
			noticeInfoList = new GetNoticeInfoList(10, ++pageIndex).connect();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A null page shows a toast and leaves the rows unchanged; onRefreshComplete runs
			// either way, so the refresh header is always hidden.
			if (noticeInfoList != null) {
				mNoticeInfoList.addAll(noticeInfoList);
				mAdapter.notifyDataSetChanged();

			} else {
				ToastUtil.showToast("已经没有可供刷新的内容了");
			}
			mPullToRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

}
