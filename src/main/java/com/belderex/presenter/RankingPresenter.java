/*
 * Fetches the top 50 entries of three rankings at once, one background task per type, and reports
 * all three lists together each time one of them arrives.
 */
package com.belderex.presenter;

import android.os.AsyncTask;
import android.util.Log;

import com.belderex.bean.RankInfo;
import com.belderex.http.GetRankInfoList;
import com.belderex.interf.CallBack;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenter {

	private List<RankInfo> studentList = new ArrayList<RankInfo>();
	private List<RankInfo> departmentList = new ArrayList<RankInfo>();
	private List<RankInfo> classList = new ArrayList<RankInfo>();
	
	CallBack.RankingCallBack rankingCallBack;
	

	public RankingPresenter(CallBack.RankingCallBack rankingCallBack) {
		this.rankingCallBack = rankingCallBack;
	}

	/**
	 * The tasks finish in no fixed order, so the listener is called up to three times, with empty
	 * lists for types not yet loaded.
	 */
	public void getRankingList() {
		new GetRankingListTask().execute("1");
		new GetRankingListTask().execute("2");
		new GetRankingListTask().execute("3");
	}
	
	private class GetRankingListTask extends AsyncTask<String, Void, String> {
		private String rankType = "";
		List<RankInfo> lRankInfoList = null;

		@Override
		protected String doInBackground(String... params) {
			rankType = params[0];
			lRankInfoList = new GetRankInfoList(rankType, 50).connect();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (lRankInfoList != null) {
				// Type "1" fills students, "2" fills classes, and any other type, here "3", fills
				// departments; a null result skips the listener call.
				if (rankType.equals("1")) {
					studentList = lRankInfoList;
				} else if (rankType.equals("2")) {
					classList = lRankInfoList;
					Log.i("lRankInfoList", classList.toString());
				} else {
					departmentList = lRankInfoList;
				}
				rankingCallBack.onRankingList(classList,departmentList,studentList);
			}
		}

	}

}
