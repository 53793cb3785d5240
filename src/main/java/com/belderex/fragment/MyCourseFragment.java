/*
 * Shows the user's courses in a pull-to-refresh list, loading pages through MyCoursePresenter. The
 * showFinished flag is the shared state: each refresh, tab switch and callback reads it to decide
 * which list to clear, which presenter method to call and whether to push rows to the single
 * adapter. Setup runs only while view is null, and onDestroyView clears view, so the next
 * onCreateView builds a new presenter, new lists and a new loading dialog. Tapping a row opens an
 * H5 player or a video player depending on the course type, but only when the network status is
 * positive.
 */
package com.belderex.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belderex.R;
import com.belderex.activity.PlayH5Activity;
import com.belderex.activity.PlayVideoActivity;
import com.belderex.adapter.MycourseAdapter;
import com.belderex.bean.CourseInfo;
import com.belderex.db.DownFinishCourseDao;
import com.belderex.interf.CallBack;
import com.belderex.presenter.MyCoursePresenter;
import com.belderex.utils.NetworkStatus;
import com.belderex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Course list with two tabs: unfinished (showFinished false) and finished (showFinished true). Each tab keeps its
 * own list, and the presenter calls back into onUnFinishCourseList or onFinishCourseList with each
 * page.
 */
public class MyCourseFragment extends Fragment implements CallBack.MyCourseListCallBack {
	private View view;
	private TextView unfinishedButton, finishedButton;
	private MycourseAdapter mAdapter;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * True while the finished tab is selected; initdata starts it at false, so the unfinished tab
	 * is shown first.
	 */
	public boolean showFinished;
	private MyCoursePresenter myCoursePresenter;
	/**
	 * Rows gathered for each tab. A pull-down or tab switch clears one before requesting, and the
	 * callbacks append to it.
	 */
	List<CourseInfo> unfinishedCourses;
	List<CourseInfo> finishedCourses;
	private DownFinishCourseDao downFinishDao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.activity_my_course, null);
			// Built with this fragment as the callback target, so both list callbacks arrive here.
			myCoursePresenter = new MyCoursePresenter(this);
			downFinishDao = new DownFinishCourseDao(getActivity());
			// initview must run before initdata, because initdata attaches listeners to unfinishedButton
			// and finishedButton, which initview looks up.
			initview();
			initdata();
			Log.e("MyCourseFragment", "onCreateView");
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);// 把View从原有的ViewGroup中删除
			}
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("MyCourseFragment", "onResume");
		// A positive status counts as connected. Coming back to the screen reloads the current tab
		// from an empty list with a "下拉" request. With no network, the dialog opened in initview
		// is dismissed so it does not stay on screen.
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			if (showFinished) {
				finishedCourses.clear();
				myCoursePresenter.getfinishCourseList("下拉");
			} else {
				unfinishedCourses.clear();
				myCoursePresenter.getUnFinishCourseList("下拉");
			}
		} else {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			ToastUtil.showToast("当前无网络，请检查网络设置");
		}

	}

	private void initdata() {
		unfinishedCourses = new ArrayList<CourseInfo>();
		finishedCourses = new ArrayList<CourseInfo>();
		showFinished = false;
		pullToRefreshListView = view
				.findViewById(R.id.pullToRefreshListView);
		// BOTH enables both gestures. Pull-down clears the current tab's list and sends "下拉",
		// while pull-up keeps the rows and sends "上拉", so the callback's append either rebuilds
		// the list or extends it.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The current date and time become the last-updated text in the refresh
						// header.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						if (showFinished) {
							finishedCourses.clear();
							myCoursePresenter.getfinishCourseList("下拉");
						} else {
							unfinishedCourses.clear();
							myCoursePresenter.getUnFinishCourseList("下拉");
						}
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
						if (showFinished) {
							myCoursePresenter.getfinishCourseList("上拉");
						} else {
							myCoursePresenter.getUnFinishCourseList("上拉");
						}

					}
				});
		listView = pullToRefreshListView.getRefreshableView();
		mAdapter = new MycourseAdapter(getActivity());
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The refreshable ListView holds the pull-to-refresh header at position 0, so list
				// position 1 is adapter item 0.
				CourseInfo info = mAdapter.getItem(position - 1);
				if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
					Intent intent;
					// Type "bytime" opens PlayH5Activity with only the online URL and course
					// number. Any other type sends the whole CourseInfo as a Serializable to
					// PlayVideoActivity. A null course type throws NullPointerException here.
					if (info.getCourseType().equals("bytime")) {
						intent = new Intent(getActivity(), PlayH5Activity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", info.getONLINE_URL());
						bundle.putString("CourseNumber", info.getCourse_Number());
						intent.putExtras(bundle);
					} else {

						intent = new Intent(getActivity(),
								PlayVideoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("info", info);
						intent.putExtras(bundle);

					}
					getActivity().startActivity(intent);
				} else {
					ToastUtil.showToast("当前无网络，请检查网络设置");
				}
			}
		});

		// A tab switch updates the flag and button colors, empties that tab's list, scrolls to the
		// top and requests the first page again, showing the dialog until a callback dismisses it.
		unfinishedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFinished = false;
				unfinishedButtonBackground();
				unfinishedCourses.clear();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				myCoursePresenter.getUnFinishCourseList("下拉");
				if (progressDialog != null)
					progressDialog.show();
			}
		});

		finishedButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishedButtonBackground();
				showFinished = true;
				finishedCourses.clear();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(0);
				myCoursePresenter.getfinishCourseList("下拉");
				if (progressDialog != null)
					progressDialog.show();
			}
		});
	}

	private ProgressDialog progressDialog;

	private void initview() {
		// ProgressDialog.show displays the dialog at once, so it is visible during the first load;
		// a touch outside it also dismisses it.
		progressDialog = ProgressDialog.show(getActivity(), "", "Loading...",
				true, false);
		progressDialog.setCanceledOnTouchOutside(true);
		unfinishedButton = view.findViewById(R.id.button1);
		finishedButton = view.findViewById(R.id.button2);
		unfinishedButtonBackground();
	}

	/**
	 * Marks the unfinished tab as selected with blue text on its blue drawable, and sets the other
	 * tab to white text; finishedButtonBackground mirrors this.
	 */
	private void unfinishedButtonBackground() {
		unfinishedButton.setTextColor(Color.parseColor("#386CD7"));
		unfinishedButton.setBackgroundResource(R.drawable.left_blue_drawable);
		finishedButton.setBackgroundResource(R.drawable.right_write_drawable);
		finishedButton.setTextColor(Color.parseColor("#ffffff"));
	}

	private void finishedButtonBackground() {
		finishedButton.setTextColor(Color.parseColor("#386CD7"));
		finishedButton.setBackgroundResource(R.drawable.right_blue_drawable);
		unfinishedButton.setBackgroundResource(R.drawable.left_write_drawable);
		unfinishedButton.setTextColor(Color.parseColor("#ffffff"));
	}

	/**
	 * Non-null results are appended, so pull-up pages accumulate. A null result keeps the current
	 * rows. In both cases the adapter is reset if the list's tab is the one shown, and the refresh
	 * indicator is stopped, so the indicator never stays spinning.
	 */
	@Override
	public void onUnFinishCourseList(List<CourseInfo> list) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (list != null) {
			unfinishedCourses.addAll(list);
		} else {

			ToastUtil.showToast("暂无数据");
		}
		// A response for the tab not on screen is still stored in its list but does not replace
		// the rows shown.
		if (!showFinished)
			mAdapter.setData(unfinishedCourses);
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onFinishCourseList(List<CourseInfo> list) {
		// Same flow as onUnFinishCourseList, for the finished list and gated on showFinished being
		// true.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (list != null) {
			finishedCourses.addAll(list);
		} else {
			ToastUtil.showToast("暂无数据");
		}
		if (showFinished)
			mAdapter.setData(finishedCourses);
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onDestroyView() {
		Log.e("MyCourseFragment", "onDestroyView");
		// Clearing the cached view makes the next onCreateView take the setup branch again.
		if (view != null) {
			view = null;
		}
		super.onDestroyView();
	}

}
