/*
 * Shows three credit rankings (students, classes and departments) in one list, switched by three
 * tabs. onCreate gives every tab an empty list and then asks RankingPresenter for the data. The
 * presenter answers through onRankingList, which puts the three lists in place and redraws.
 * RankAdapter always reads the list of the current tab, so select only has to change current and
 * notify the adapter.
 */
package com.belderex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belderex.R;
import com.belderex.bean.RankInfo;
import com.belderex.interf.CallBack;
import com.belderex.presenter.RankingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 学员排行: the rankings of RankingPresenter by credits, one tab each for students, classes and
 * departments.
 */
@Route(path = "/module_me/RankingActivity")
public class RankingActivity extends BaseActivity implements CallBack.RankingCallBack {
	private TextView[] tabs;
	/** The student, class and department rankings, in the order of the tabs. */
	private List<List<RankInfo>> rankings = new ArrayList<List<RankInfo>>();
	/**
	 * Index of the tab on show, 0 to 2, into both tabs and rankings.
	 */
	private int current;
	private RankAdapter adapter = new RankAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ranking);
		initTitle("学员排行");
		tabs = new TextView[] { findViewById(R.id.rank_student),
				findViewById(R.id.rank_class), findViewById(R.id.rank_department) };
		for (int i = 0; i < tabs.length; i++) {
			final int tab = i;
			// Each tab gets an empty list before any data arrives, so the adapter has something to
			// read and shows no rows until then. rankings.set in onRankingList needs these three
			// slots to exist.
			rankings.add(new ArrayList<RankInfo>());
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select(tab);
				}
			});
		}
		((ListView) findViewById(R.id.rankLv)).setAdapter(adapter);
		// Marks the student tab and draws its still-empty list before the request goes out.
		select(0);
		new RankingPresenter(this).getRankingList();
	}

	private void select(int tab) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == tab);
		}
		current = tab;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRankingList(List<RankInfo> classList, List<RankInfo> departmentList, List<RankInfo> studentList) {
		// The presenter passes class, department and student lists in that order; they are stored
		// in tab order instead: student 0, class 1, department 2.
		rankings.set(0, studentList);
		rankings.set(1, classList);
		rankings.set(2, departmentList);
		// Redraws the tab already on show without switching it.
		select(current);
	}

	private class RankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rankings.get(current).size();
		}

		@Override
		public RankInfo getItem(int position) {
			return rankings.get(current).get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(RankingActivity.this).inflate(R.layout.item_rank, parent, false);
			}
			// The rank shown is the position plus one, so row 0 shows 1; the order is taken from
			// the list as it arrives.
			RankInfo info = getItem(position);
			((TextView) convertView.findViewById(R.id.rank_no)).setText(String.valueOf(position + 1));
			((TextView) convertView.findViewById(R.id.rank_name)).setText(info.getName());
			((TextView) convertView.findViewById(R.id.rank_credit)).setText(info.getCredit());
			return convertView;
		}
	}
}
