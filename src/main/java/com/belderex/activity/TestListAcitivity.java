/*
 * Lists the exams that GetExamList returns; each row shows the exam's name and its start and end
 * times joined by 至. GetDataTask fetches the list once, off the UI thread, when the screen is
 * created. It appends the result to mExamList and tells ExamAdapter to redraw, and the adapter
 * reads mExamList directly.
 */
package com.belderex.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.bean.ExamInfo;
import com.belderex.http.GetExamList;
import com.belderex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库: the exams of GetExamList, each with the time it is open.
 */
public class TestListAcitivity extends BaseActivity {
	/**
	 * Shared by the task and the adapter; it is changed only in onPostExecute, on the UI thread.
	 */
	private List<ExamInfo> mExamList = new ArrayList<ExamInfo>();
	private ExamAdapter adapter = new ExamAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_list);
		initTitle("题库");
		((ListView) findViewById(R.id.examLv)).setAdapter(adapter);
		// Runs once per creation; nothing here fetches again or clears the list.
		new GetDataTask().execute();
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<ExamInfo>> {
		@Override
		protected List<ExamInfo> doInBackground(Void... params) {
			return new GetExamList().connect();
		}

		@Override
		protected void onPostExecute(List<ExamInfo> result) {
			if (result != null) {
				mExamList.addAll(result);
				adapter.notifyDataSetChanged();
			} else {
				// A null result shows the no-exam toast and leaves the list empty.
				ToastUtil.showToast("暂无考试");
			}
		}
	}

	private class ExamAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mExamList.size();
		}

		@Override
		public ExamInfo getItem(int position) {
			return mExamList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(TestListAcitivity.this).inflate(R.layout.item_exam, parent, false);
			}
			// The time cell reads as start, then 至, then end, with spaces around 至.
			ExamInfo info = getItem(position);
			((TextView) convertView.findViewById(R.id.exam_name)).setText(info.getExamName());
			((TextView) convertView.findViewById(R.id.exam_time)).setText(info.getStartTime() + " 至 " + info.getEndTime());
			return convertView;
		}
	}
}
