/*
 * Shows a paged list of courses for one channel, with pull-to-refresh, a slide-out tree of
 * channels and a tap-to-play flow. GetDataTask asks for one page of 10 courses for the current
 * channel id and appends it to mCourseInfoList, but only if that list is still the current one.
 * Pull-down, onResume and picking a leaf channel all start over by putting in a new list and
 * setting pageIndex to 0; pull-up fetches the next page. GetChannelListTask builds the channel
 * items once and then attaches ChannelListAdapter, which reads channelList through TreeData. A
 * course tap either opens a web page or enrolls the user before opening the video player.
 */
package com.belderex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belderex.R;
import com.belderex.adapter.CourseListAdapter;
import com.belderex.application.MyApplication;
import com.belderex.bean.ChannelInfo;
import com.belderex.bean.ChannelListItemInfo;
import com.belderex.bean.CourseInfo;
import com.belderex.bean.UpdateUserCourseInfo;
import com.belderex.db.DownFinishCourseDao;
import com.belderex.http.GetChannelInfoList;
import com.belderex.http.GetCourseInfoList;
import com.belderex.http.UpdateUserCourse;
import com.belderex.utils.AnimUtils;
import com.belderex.utils.NetworkStatus;
import com.belderex.utils.ToastUtil;
import com.belderex.utils.TreeData;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners and the AsyncTask callbacks share pageIndex, mCourseInfoList, CurrentChannel_id
 * and offset. All of them read and write these fields on the main thread; only doInBackground runs
 * off it, and it uses values the task captured when it was built.
 */
public class CourseListAcitivity_zk extends BaseActivity {
	private ImageView icon_back, icon_search, icon_classify;
	private ProgressDialog progressDialog;
	private CourseListAdapter mAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	private TextView titie;
	private DownFinishCourseDao downFinishDao;

	private final int RIGHT = 0;
	private final int LEFT = 1;

	protected ListView channelListView;// 左边分类列表

	private FrameLayout frameLayout = null;

	private int offset = 0;// 动画的偏移量 当frameLayout完全显示的时候 偏移量为0

	/**
	 * Holds the last page number handed to a GetDataTask, so 0 means no page has been asked for
	 * since the last reset.
	 */
	private int pageIndex = 0;

	/**
	 * Built in initdata but attached to channelListView only after the channel list loads, so the
	 * channel list stays empty until then.
	 */
	private ChannelListAdapter channelListAdapter = null;

	/**
	 * Name of the last chosen leaf channel. It starts empty, so the first pick takes the branch
	 * that clears the course list at once.
	 */
	private String Channel_name = "";

	/**
	 * Stays null until GetChannelListTask builds it. Group rows can only be tapped once the
	 * adapter is attached, and that happens in the same step.
	 */
	TreeData tree = null;

	private GestureDetector gestureDetector;

	/**
	 * Channel used by onResume and by both pull gestures; it changes only when a leaf channel is
	 * picked.
	 */
	private String CurrentChannel_id = "68";

	/**
	 * 加载课程列表
	 */
	List<CourseInfo> mCourseInfoList = new ArrayList<CourseInfo>();

	/**
	 * 加载频道列表
	 */
	private List<ChannelListItemInfo> channelList = new ArrayList<ChannelListItemInfo>();

	/**
	 * Order matters: the DAO must exist before the item click handler can run, and initview must
	 * find the views before initdata wires them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list_acitivity);
		MyApplication.oList.add(this);
		downFinishDao = new DownFinishCourseDao(this);
		initview();
		initdata();
	}

	private void initview() {
		// Shown until a current GetDataTask result reaches the UI, or until onResume finds no
		// network.
		progressDialog = ProgressDialog.show(this, "", "Loading...", true,
				false);
		progressDialog.setCanceledOnTouchOutside(true);
		titie = findViewById(R.id.titie);
		titie.setText("课程中心");
		// 返回
		icon_back = findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 搜索
		icon_search = findViewById(R.id.icon_search);
		icon_search.setVisibility(View.VISIBLE);
		icon_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CourseListAcitivity_zk.this,
						SearchActivity.class);
				intent.putExtra("search", "course");
				startActivity(intent);
			}
		});

		frameLayout = findViewById(R.id.frameLayout);

		// With offset 0 the frame sits at x = 0, so the course list covers the channel list at
		// start.
		AnimUtils.setLayoutX(frameLayout, offset);

		mPullToRefreshListView = findViewById(R.id.pull_to_refresh_listview);

		/**
		 * 初始化左侧分类listview
		 */
		channelListView = findViewById(R.id.channelList);

		/**
		 * 分类切换
		 */
		icon_classify = findViewById(R.id.icon_classify);
	}

	private void initdata() {
		// BOTH lets a pull-down reload page 1 and a pull-up append the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								CourseListAcitivity_zk.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 更新列表view底部显示内容
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Put a new list in place and reset the page before starting the task, or the
						// first page would be added after old rows with the wrong page number.
						mCourseInfoList = new ArrayList<CourseInfo>();
						pageIndex = 0;
						new GetDataTask().execute(CurrentChannel_id);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								CourseListAcitivity_zk.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 更新列表view底部显示内容
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// There is no reset here, so after pages 1 and 2 this task asks for page 3
						// and adds its rows to the same list.
						new GetDataTask().execute(CurrentChannel_id);
					}
				});

		ListView listView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new CourseListAdapter(CourseListAcitivity_zk.this);
		listView.setAdapter(mAdapter);

		// Returning false leaves every touch to the list's normal scrolling and click handling.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		/**
		 * 课程列表子列表点击事件
		 */
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position is shifted down by one before the adapter lookup, so a tap
				// on list position 3 reads course item 2.
				CourseInfo info = mAdapter.getItem(position - 1);
			
				// Looks up a finished download by course name, not by course number.
				boolean finishCourse = downFinishDao.findFinishCourse(info
						.getCourse_Name());
				// 如果当前有网络或者当前课程已经下载，则可以观看
				if ((NetworkStatus
						.getNetWorkStatus(CourseListAcitivity_zk.this) > 0)
						|| finishCourse) {
					toPlay(info);
				} else {
					ToastUtil.showToast("当前无网络，请检查网络设置");
				}
			}
		});

		/**
		 * 切换频道按钮
		 */
		icon_classify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// offset is 0 when the course list is fully shown, and the AnimUtils width when the
				// channel list is revealed. Each tap switches between the two.
				if (offset == 0) {
					offset = AnimUtils.getWidth(CourseListAcitivity_zk.this);
					AnimUtils.setLayoutX(frameLayout, offset);
					AnimUtils.anim(frameLayout, -offset, 0);
					channelListView.startAnimation(AnimationUtils
							.loadAnimation(CourseListAcitivity_zk.this,
									R.anim.push_down));
				} else {
					offset = 0;
					AnimUtils.setLayoutX(frameLayout, offset);
					AnimUtils.anim(frameLayout,
							AnimUtils.getWidth(CourseListAcitivity_zk.this), 0);
				}
			}
		});

		 // Made before the task starts, so onPostExecute has an adapter ready to attach.
		 channelListAdapter = new ChannelListAdapter();
		new GetChannelListTask().execute();

		channelListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		/**
		 * 频道列表子listview点击事件
		 */
		channelListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ChannelListItemInfo channelListItemInfo = channelListAdapter
								.getItem(position);

						// 针对主列表的点击进行逻辑判断
						if (!channelListItemInfo.isGroup()) {

							// Marks the chosen leaf so getView tints its row, then slides the
							// course list back over the channel list.
							channelListAdapter.setBackGround(channelListItemInfo
									.getId());
							offset = 0;
							AnimUtils.setLayoutX(frameLayout, offset);
							AnimUtils.anim(frameLayout, AnimUtils
									.getWidth(CourseListAcitivity_zk.this), 0);

							// Picking the same channel again reloads page 1 but keeps the old rows
							// on screen until the answer arrives. Picking a different channel also
							// stores its name and empties the adapter at once.
							if (Channel_name.equals(channelListItemInfo
									.getText())) {
								mCourseInfoList = new ArrayList<CourseInfo>();
								pageIndex = 0;
								new GetDataTask().execute(channelListItemInfo
										.getId() + "");
								// The task already got the id as its argument; storing it here
								// makes later refreshes and onResume use the new channel.
								CurrentChannel_id = channelListItemInfo.getId()+"";
								titie.setText(channelListItemInfo.getText());
							} else {
								Channel_name = channelListItemInfo.getText();
								mCourseInfoList = new ArrayList<CourseInfo>();
								pageIndex = 0;
								mAdapter.setData(new ArrayList<CourseInfo>());
								new GetDataTask()
										.execute(channelListItemInfo.getId()
												+ "");
								CurrentChannel_id = channelListItemInfo.getId()+"";
								titie.setText(channelListItemInfo.getText());
							}

						} else {

							// A group row only opens or closes in the tree and loads no courses.
							// The adapter is then redrawn from channelList.
							if (channelListItemInfo.isOpen()) {
								tree.close(channelListItemInfo);
							} else {
								tree.open(channelListItemInfo);
							}
							channelListAdapter.notifyDataSetChanged();

						}
					}
				});
	}

	/**
	 * Runs after onCreate too, so the first page load comes from here. Each return to this screen
	 * reloads page 1 of the current channel.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(NetworkStatus.getNetWorkStatus(this)>0){
			mCourseInfoList = new ArrayList<CourseInfo>();
			pageIndex = 0;
			new GetDataTask().execute(CurrentChannel_id);
		}else{
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			ToastUtil.showToast("当前无网络，请检查网络设置");
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * A course of type "bytime" opens its ONLINE_URL in PlayH5Activity with no enrollment. Any
	 * other type is enrolled first and plays only if that succeeds.
	 */
	public void toPlay(CourseInfo courseInfo) {
		if (courseInfo.getCourseType().equals("bytime")) {
			Intent intent = new Intent(this, PlayH5Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", courseInfo.getONLINE_URL());
			intent.putExtras(bundle);
			startActivity(intent);
			return;
		}
		new UpdateUserCourseTask(
				courseInfo.getCourse_Number(), courseInfo).execute();
	}

	/**
	 * 下拉刷新或加载更多异步加载类
	 */
	private class GetDataTask extends AsyncTask<String, Void, String[]> {
		/**
		 * Left null when the request gives no list; onPostExecute treats that as nothing more to
		 * load.
		 */
		List<CourseInfo> courseInfoList = null;
		// pageIndex goes up as each task is made, on the main thread, so a reset to 0 asks for
		// page 1 first, then 2, 3 on each pull-up, 10 items per page. A reset puts a new list in
		// place, so a task made before it knows its page is stale.
		int page = ++pageIndex;
		/**
		 * Example: the user pulls down, then picks another channel before the first answer
		 * arrives. The first task still holds the older list, so its result is dropped, and the
		 * newer task fills the screen.
		 */
		List<CourseInfo> list = mCourseInfoList;

		@Override
		protected String[] doInBackground(String... params) {
			// Sends the channel id, a page size of 10, this task's page number, an empty string
			// and the user id.
			courseInfoList = new GetCourseInfoList(params[0], 10,
					page, "",MyApplication.myUser.getUserID()).connect();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			if (list != mCourseInfoList) {
				return;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The adapter gets the whole list after each append, so rows from earlier pages stay
			// in front of the new ones.
			if (courseInfoList != null) {
				mCourseInfoList.addAll(courseInfoList);
				mAdapter.setData(mCourseInfoList);
			} else {
				ToastUtil.showToast("已经没有可供刷新的内容了");
			}

			// A dropped stale result returns before this, so the refresh spinner is ended by the
			// task whose list is current.
			mPullToRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 
	 * 选课后跳转到课程播放
	 * 
	 */
	private class UpdateUserCourseTask extends
			AsyncTask<Void, Void, UpdateUserCourseInfo> {
		List<ChannelListItemInfo> myList = new ArrayList<ChannelListItemInfo>();
		String courseNumber = "";
		CourseInfo info;

		/**
		 * Keeps the CourseInfo so it can be passed to the player once enrollment succeeds.
		 */
		public UpdateUserCourseTask(String courseNumber, CourseInfo info) {
			this.courseNumber = courseNumber;
			this.info = info;
		}

		@Override
		protected UpdateUserCourseInfo doInBackground(Void... params) {
			// 选课
			return new UpdateUserCourse(
					MyApplication.myUser.getUserID(), courseNumber, "add")
					.connect();
		}

		@Override
		protected void onPostExecute(UpdateUserCourseInfo result) {
			super.onPostExecute(result);
			// Only result 1 opens the video player. Any other value, or no answer, shows the
			// failure toast.
			if (result != null && result.result == 1) {
				Intent intent = new Intent();
				intent.setClass(CourseListAcitivity_zk.this,
						PlayVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(CourseListAcitivity_zk.this, "选课失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取课程频道列表异步加载类
	 */
	private class GetChannelListTask extends
			AsyncTask<Void, Void, String[]> {
		/**
		 * Filled in doInBackground and read in onPostExecute. AsyncTask runs these two in that
		 * order.
		 */
		List<ChannelListItemInfo> myList = new ArrayList<ChannelListItemInfo>();

		@Override
		protected String[] doInBackground(Void... params) {

			List<ChannelInfo> channelInfoList = new GetChannelInfoList()
					.connect();
			// A null answer leaves myList empty, so onPostExecute returns and no channel adapter
			// is attached.
			if (channelInfoList != null) {

				// Adds a root item with id 0 and parent -1. Channels whose parent id is 0 hang
				// under it.
				ChannelInfo info = new ChannelInfo();
				info.setChannel_id(0);
				info.setChannel_name("课程频道");
				info.setParent_ID(-1);
				info.setParent_id(-1);
				channelInfoList.add(info);

				// An item is a group when any channel names it as parent. For example, the root
				// becomes a group as soon as one channel has parent id 0. Each channel is checked
				// against every other, so the work grows with the square of the count.
				for (ChannelInfo channel : channelInfoList) {
					ChannelListItemInfo channelListItemInfo = new ChannelListItemInfo(
							channel, true);
					for (ChannelInfo child : channelInfoList) {
						if (channel.getChannel_id() == child.getParent_ID()) {
							channelListItemInfo.setGroup(true);
							break;
						}
					}
					myList.add(channelListItemInfo);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
			// When there are no items, tree stays null and the channel list stays without an
			// adapter.
			if (myList.size() == 0)
				return;

			tree = new TreeData(myList, channelList);
			channelListView.setAdapter(channelListAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.oList.remove(this);
	}

	/**
	 * 
	 * 功能：频道列表的适配器
	 * 
	 */
	public class ChannelListAdapter extends BaseAdapter {

		/**
		 * Id of the highlighted leaf. The value 0 means no leaf has been picked yet; the root item
		 * also has id 0, but it is a group and is never passed to setBackGround.
		 */
		public int id = 0;

		public void setBackGround(int id) {
			this.id = id;
			notifyDataSetChanged();
		}

		private class ViewHolder {
			public ImageView image;
			public TextView text;
			public LinearLayout imageParent;
		}

		@Override
		public int getCount() {
			return channelList.size();
		}

		@Override
		public ChannelListItemInfo getItem(int position) {
			return channelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChannelListItemInfo item = getItem(position);

			ViewHolder holder;
			// Rows are inflated once and then reused through the tag, so each field of a holder
			// must be set again for every item.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_channellist_adapter, parent, false);
				holder = new ViewHolder();

				holder.image = convertView
						.findViewById(R.id.image);
				holder.text = convertView.findViewById(R.id.text);
				holder.imageParent = convertView
						.findViewById(R.id.imageParent);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (item.isGroup()) {

				if (item.isOpen()) {
					holder.image.setImageResource(R.drawable.item_channel_open);
				} else {
					holder.image
							.setImageResource(R.drawable.item_channel_close);
				}

			} else {
				holder.image.setImageResource(R.drawable.item_channel_point);
			}

			if (item.isGroup()) {
				holder.text.setText(item.getText() + "("
						+ item.getAccount() + ")");
			} else {
				holder.text.setText(item.getText());
			}

			// Indents each row by 40 pixels per tree level, so a level-2 item starts 80 pixels in.
			holder.imageParent.setPadding(item.getLevel() * 40, 0, 0, 0);

			// While no leaf has been picked, rows keep the background from their layout. After a
			// pick, the matching row gets a translucent dark tint and every other row is white,
			// which also covers recycled rows.
			if (id != 0) {
				if (id == item.getId()) {
					convertView.setBackgroundColor(Color.parseColor("#30000000"));
				} else
					convertView.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			return convertView;
		}
	}
}
