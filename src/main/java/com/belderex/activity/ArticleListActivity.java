/*
 * Shows a paged, pull-to-refresh list of articles for the channel id and title passed in the
 * starting intent, and opens a tapped article in ArticleWebPageActivity. GetDataTask fetches ten
 * articles per page in the background and appends them to mArticleInfoList, which the adapter was
 * built with. pageIndex is shared between the refresh listeners and the task: a pull-down clears
 * the list and resets it, a pull-up fetches the next page, and a failed fetch steps it back.
 */
package com.belderex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belderex.R;
import com.belderex.adapter.ArticleInfoAdapter;
import com.belderex.bean.ArticleInfo;
import com.belderex.http.GetArticleInfoList;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity {
	private String Channel_id = "";
	private PullToRefreshListView mPullToRefreshListView;
	List<ArticleInfo> mArticleInfoList=new ArrayList<ArticleInfo>();
	private ArticleInfoAdapter mAdapter;
	private ImageView icon_back;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgressDialog progressDialog; 
	/**
	 * Last page requested. It is 0 before any fetch, so the first request asks for page 1.
	 */
	private int pageIndex = 0;
	/** The latest fetch, cancelled by a pull-down so that its page is not added to the reloaded list. */
	private AsyncTask<Void, Void, String[]> task;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		intent = getIntent();
		Channel_id=intent.getStringExtra("Channel_id");
		initview();
		initdata();
	}
	private void initview(){
		TextView textView = findViewById(R.id.titie);
		textView.setText(intent.getStringExtra("title"));
		
		icon_back=findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ArticleListActivity.this.finish();
			}
		});
		mPullToRefreshListView=findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Shown once while the first page loads, and dismissed by the first GetDataTask that
		// finishes.
		progressDialog = ProgressDialog.show(this, "", "Loading...",true, false);
        progressDialog.setCanceledOnTouchOutside(true);//点击对话框外部可取消对话框
	}
	private void initdata(){
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ArticleListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				mArticleInfoList.clear();
				// Emptying the list and notifying the adapter clears the screen before the first
				// page comes back.
				mAdapter.notifyDataSetChanged();
				pageIndex = 0;
				// cancel(false) lets a running request finish, but AsyncTask then calls
				// onCancelled instead of onPostExecute, so that page is dropped.
				task.cancel(false);
				task = new GetDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ArticleListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				task = new GetDataTask().execute();
			}

		});

		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		
		
		mAdapter=new ArticleInfoAdapter(mArticleInfoList, this);
		
		actualListView.setAdapter(mAdapter);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ArticleListActivity.this, ArticleWebPageActivity.class);
		        Bundle bundle = new Bundle();
		        // Row positions here are one ahead of adapter items, so row 1 maps to item 0. The
		        // article's content field is what is passed as the page url.
		        bundle.putSerializable("url", mAdapter.getItem(position-1).getArticleContent());
		        intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		
		// Starts loading page 1, and leaves a non-null task for the pull-down listener to cancel.
		task = new GetDataTask().execute();
	}
	
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		List<ArticleInfo> articleInfoList=null;
		@Override
		protected String[] doInBackground(Void... params) {
			// pageIndex is advanced before the request is made, so after a reset the request is
			// for page 1, and each later pull-up asks for 2, 3 and so on.
			articleInfoList=new GetArticleInfoList(10,++pageIndex,Channel_id).connect();
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			// A null result means no data came back. The list stays as it was, a toast is shown and
			// the next pull-up asks for the same page again.
			if(articleInfoList!=null)
			{
				mArticleInfoList.addAll(articleInfoList);
				mAdapter.notifyDataSetChanged();
			} else {
				pageIndex--;
				Toast.makeText(ArticleListActivity.this, R.string.No_Refresh, Toast.LENGTH_SHORT).show();
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}
}
