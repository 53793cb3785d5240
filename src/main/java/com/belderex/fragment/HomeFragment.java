/*
 * Builds the home screen: a rolling banner of image-title items, a header with the current user's
 * credits, and a grid of image tiles that each open another screen. onCreateView inflates the
 * layout once and keeps it in a field, then wires the views in initview. onResume fills the header
 * from MyApplication.myUser and restarts banner rolling, and onPause stops it. Every tile shares
 * this fragment as its click listener, and onClick dispatches on the view id to the matching
 * activity, adding channel extras for the article and video lists. GetDataTask can extend the
 * banner with fetched article images placed after the fixed items in mItems.
 */
package com.belderex.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.activity.ArticleListActivity;
import com.belderex.activity.CourseListAcitivity_zk;
import com.belderex.activity.DownloadActivity;
import com.belderex.activity.MainActivity;
import com.belderex.activity.MyCourseActivity;
import com.belderex.activity.RankingActivity;
import com.belderex.activity.SearchActivity;
import com.belderex.activity.TestListAcitivity;
import com.belderex.activity.TrainingActivity;
import com.belderex.activity.VideoListActivity;
import com.belderex.application.MyApplication;
import com.belderex.bean.ArticleInfo;
import com.belderex.http.GetArticleInfoList;
import com.belderex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import lib_arl.AutoRollLayout;
import lib_arl.IRollItem;
import lib_arl.RollItem;

public class HomeFragment extends Fragment implements View.OnClickListener {

	private View view;
	private AutoRollLayout mAutoRollLayout;
	/**
	 * Banner items handed to mAutoRollLayout; GetDataTask appends to this same list and passes it
	 * back, so the fixed items stay first.
	 */
	private List<IRollItem> mItems;

	private ImageView coursecenter, studyguide, bookstore, mycourse, olinetest,
			news, new_course, ranking, offlineStudy, notice, classTrain,
			beautiful_TX;
	private TextView username = null;
	private TextView planScore = null;
	private TextView completeScore = null;
	private ImageView icon_search;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across calls, but initview below still runs on every call,
		// so the listeners and the banner item list are set up again each time.
		if (view == null)
			view = inflater.inflate(R.layout.fragment_home_old, null);
		initview();
		intiData();
		return view;
	}

	private void initview() {
		TextView title = view.findViewById(R.id.titie);
		title.setText("首页");
		icon_search = view.findViewById(R.id.icon_search);
		icon_search.setVisibility(View.VISIBLE);
		icon_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The cast throws ClassCastException if the hosting activity is not a
				// MainActivity.
				Intent intent = new Intent((MainActivity) getActivity(),
						SearchActivity.class);
				intent.putExtra("search", "course");
				getActivity().startActivity(intent);

			}
		});
		mAutoRollLayout = view.findViewById(R.id.home_arl);
		// A new list on each initview call, so repeated calls replace the banner items rather than
		// adding duplicates.
		mItems = new ArrayList<IRollItem>();
		mItems.add(new RollItem(
				"http://203.0.113.10:80/Upfiles/Article/20161122100098437.png",
				"两学一做"));
		mItems.add(new RollItem(
				"http://203.0.113.10:80/Upfiles/Article/89120161122100278125.png",
				"干部教育"));
		mItems.add(new RollItem(
				"http://203.0.113.10:80/Upfiles/Article/25520161122100395312.png",
				"专题学习"));
		mItems.add(new RollItem(
				"http://203.0.113.10:80/Upfiles/Article/25520161122100395312.png",
				"专题学习"));
		mItems.add(new RollItem(
				"http://203.0.113.10:80/Upfiles/Article/25520161122100395312.png",
				"专题学习"));
		mAutoRollLayout.setItems(mItems);
		// Rolling is also switched on in onResume and off in onPause, so it runs only while the
		// fragment is resumed.
		mAutoRollLayout.setAutoRoll(true);

		username = view.findViewById(R.id.username);
		planScore = view.findViewById(R.id.planScore);
		completeScore = view.findViewById(R.id.completeScore);

		notice = view.findViewById(R.id.home_notice);
		coursecenter = view.findViewById(R.id.coursecenter);
		studyguide = view.findViewById(R.id.studyguide);
		bookstore = view.findViewById(R.id.bookstore);
		mycourse = view.findViewById(R.id.mycourse);
		olinetest = view.findViewById(R.id.olinetest);
		news = view.findViewById(R.id.news);
		new_course = view.findViewById(R.id.new_course);
		ranking = view.findViewById(R.id.ranking);
		offlineStudy = view.findViewById(R.id.offlineStudy);
		classTrain = view.findViewById(R.id.classTrain);
		beautiful_TX = view.findViewById(R.id.beautiful_TX);

		// All twelve tiles route to the single onClick below; new_course has no case there, so
		// taps on it fall to default and do nothing.
		notice.setOnClickListener(this);
		coursecenter.setOnClickListener(this);
		studyguide.setOnClickListener(this);
		bookstore.setOnClickListener(this);
		mycourse.setOnClickListener(this);
		olinetest.setOnClickListener(this);
		news.setOnClickListener(this);
		new_course.setOnClickListener(this);
		ranking.setOnClickListener(this);
		offlineStudy.setOnClickListener(this);
		classTrain.setOnClickListener(this);
		beautiful_TX.setOnClickListener(this);

	}

	private void intiData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		mAutoRollLayout.setAutoRoll(true);
		// With no user set, each label keeps its prefix but shows no value, and the username label
		// shows a fixed placeholder.
		if (MyApplication.myUser != null) {
			username.setText("学员:" + MyApplication.myUser.getUsername());
			planScore.setText("年度考核学分:" + MyApplication.myUser.getNeedCredit());
			completeScore.setText("已获学分:"
					+ MyApplication.myUser.getTotalCredit());
		} else {
			username.setText("学员:未登录");
			planScore.setText("年度考核学分:");
			completeScore.setText("已获学分:");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mAutoRollLayout.setAutoRoll(false);
	}

	@Override
	public void onClick(View view) {
		// Article-list tiles pass "Channel_id" and "title" extras, while the video tile passes
		// "Channel_id" and "Channel_Name", so the two target activities read different keys.
		switch (view.getId()) {
		// 我的课程
		case R.id.mycourse:
			Intent intent = new Intent(getActivity(), MyCourseActivity.class);
			getActivity().startActivity(intent);
			break;
		// 课程中心
		case R.id.coursecenter:
			Intent courseCentreIntent = new Intent(getActivity(),
					CourseListAcitivity_zk.class);
			getActivity().startActivity(courseCentreIntent);
			break;
		// 题库
		case R.id.bookstore:
			getActivity().startActivity(
					new Intent(getActivity(), TestListAcitivity.class));
			break;
		// 干教资讯
		case R.id.news:
			Intent newsIntent = new Intent(getActivity(),
					ArticleListActivity.class);
			newsIntent.putExtra("Channel_id", "24");
			newsIntent.putExtra("title", "干教资讯");
			getActivity().startActivity(newsIntent);
			break;
		// 微课
		case R.id.studyguide:
			Intent microCourseIntent = new Intent(getActivity(),
					VideoListActivity.class);
			microCourseIntent.putExtra("Channel_id", "82");
			microCourseIntent.putExtra("Channel_Name", "精品微课");
			getActivity().startActivity(microCourseIntent);
			break;
		// 正在建设中...
		case R.id.olinetest:
			// This tile only shows a toast and opens no screen.
			ToastUtil.showToast("功能正在建设中...");
			break;
		// 干教动态
		case R.id.home_notice:
			Intent noticeIntent = new Intent(getActivity(),
					ArticleListActivity.class);
			noticeIntent.putExtra("Channel_id", "19");
			noticeIntent.putExtra("title", "干教动态");
			getActivity().startActivity(noticeIntent);
			break;
		case R.id.offlineStudy:
			Intent offlineStudyIntent = new Intent(getActivity(), DownloadActivity.class);
			getActivity().startActivity(offlineStudyIntent);
			break;
		case R.id.classTrain:// 课堂培训
			Intent classTrainIntent = new Intent(getActivity(), TrainingActivity.class);
			getActivity().startActivity(classTrainIntent);
			break;
		case R.id.ranking:// 学员排行
			Intent rankingIntent = new Intent(getActivity(), RankingActivity.class);
			getActivity().startActivity(rankingIntent);
			break;
		case R.id.beautiful_TX:// 美丽泰兴
			Intent beautifulTxIntent = new Intent(getActivity(),
					ArticleListActivity.class);
			beautifulTxIntent.putExtra("Channel_id", "25");
			beautifulTxIntent.putExtra("title", "美丽泰兴");
			getActivity().startActivity(beautifulTxIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches an article list off the main thread and turns each article's image and title into a
	 * banner item. doInBackground stores the list in a field and returns null; onPostExecute reads
	 * that field on the main thread, so the String[] result carries nothing.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		List<ArticleInfo> articleInfoList = null;

		@Override
		protected String[] doInBackground(Void... params) {
			articleInfoList = new GetArticleInfoList(10, 1, "24").connect();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A null list leaves the banner unchanged; otherwise the new items are appended after
			// the existing ones and the whole list is passed to setItems again.
			if (articleInfoList != null) {
				for (int i = 0; i < articleInfoList.size(); i++) {
					ArticleInfo articleInfo = articleInfoList.get(i);
					mItems.add(new RollItem(articleInfo.getArticleimg(),
							articleInfo.getArticletitle()));
				}
				mAutoRollLayout.setItems(mItems);
			}
			super.onPostExecute(result);
		}
	}

}
