/*
 * Searches courses by keyword, page by page. The search button clears the list and starts again
 * from page one; pulling up at the list's end fetches the next page with the same keyword.
 * SearchTask fetches each page off the UI thread and appends it to courses, which the adapter
 * shows. Tapping a row opens a "bytime" course in PlayH5Activity by its online URL, and any other
 * course in PlayVideoActivity with the whole CourseInfo.
 */
package com.belderex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belderex.R;
import com.belderex.adapter.CourseListAdapter;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.http.GetCourseInfoList;
import com.belderex.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds courses (extra "search" = "course") whose name holds what is typed; pull up for the next
 * page, tap a course to play it.
 */
public class SearchActivity extends BaseActivity {
	private EditText searchEt;
	private PullToRefreshListView resultList;
	private CourseListAdapter adapter;
	private final List<CourseInfo> courses = new ArrayList<CourseInfo>();
	/**
	 * Keyword of the last search, reused by pull-up; empty until a search is made.
	 */
	private String keyword = "";
	/**
	 * Last page requested. SearchTask increments it before each call, so after a reset the first
	 * call asks for page 1.
	 */
	private int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initTitle(getText(R.string.search_course));
		searchEt = findViewById(R.id.search_et);
		resultList = findViewById(R.id.pull_to_refresh_listview);
		// Only pulling from the end is enabled, which is why onPullDownToRefresh is left empty.
		resultList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		resultList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new SearchTask().execute(keyword);
			}
		});
		adapter = new CourseListAdapter(this);
		ListView listView = resultList.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's positions run one above the adapter's indexes because the
				// pull-to-refresh view puts a row above the courses. Position 1 is therefore
				// course 0.
				CourseInfo info = adapter.getItem(position - 1);
				Intent intent;
				if (info.getCourseType().equals("bytime")) {
					intent = new Intent(SearchActivity.this, PlayH5Activity.class);
					intent.putExtra("url", info.getONLINE_URL());
				} else {
					intent = new Intent(SearchActivity.this, PlayVideoActivity.class);
					intent.putExtra("info", info);
				}
				startActivity(intent);
			}
		});
		findViewById(R.id.search_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				keyword = searchEt.getText().toString().trim();
				if (keyword.isEmpty()) {
					ToastUtil.showToast(getString(R.string.search_hint));
					return;
				}
				// A new search drops the old results and resets paging, so its task asks for page
				// 1.
				courses.clear();
				adapter.setData(courses);
				pageIndex = 0;
				new SearchTask().execute(keyword);
			}
		});
	}

	private class SearchTask extends AsyncTask<String, Void, List<CourseInfo>> {
		@Override
		protected List<CourseInfo> doInBackground(String... keyword) {
			// Asks for pages of 10 courses for the current user; each task advances pageIndex by
			// one, whatever the page returns.
			return new GetCourseInfoList("", 10, ++pageIndex, keyword[0],
					MyApplication.myUser.getUserID()).connect();
		}

		@Override
		protected void onPostExecute(List<CourseInfo> page) {
			if (page == null) {
				// A null page means nothing came back. With no results at all the toast says none
				// were found; otherwise it says there are no more.
				ToastUtil.showToast(getString(courses.isEmpty() ? R.string.search_none : R.string.search_no_more));
			} else {
				courses.addAll(page);
				adapter.setData(courses);
			}
			// Ends the pull-up spinner whether or not a page came.
			resultList.onRefreshComplete();
		}
	}
}
