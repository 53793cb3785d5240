/*
 * Lists courses page by page for the chosen channel, with a channel tree panel shown beside the
 * list, and starts playback or enrollment when a course is tapped. The first load comes from
 * onResume, which resets to page 1 whenever the network is up. Each GetDataTask captures the list
 * it belongs to, and each reset puts a new list in mCourseInfoList, so a result from before the
 * reset is dropped. GetChannelListTask builds the tree nodes, and ChannelListAdapter draws
 * channelList, which is handed to TreeData. The screen stays in MyApplication.oList from onCreate
 * to onDestroy.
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
 * 课程列表
 *
 */
public class CourseListAcitivity extends BaseActivity{
	private ImageView icon_back;
	private ImageView icon_search;
	private PullToRefreshListView mPullToRefreshListView;
	private CourseListAdapter mAdapter;
	private ProgressDialog progressDialog; 
	private GestureDetector gestureDetector;
	private final int RIGHT = 0;
	private final int LEFT = 1;
	
	private FrameLayout frameLayout=null;
	private ImageView icon_classify;
	protected ListView channelListView;
	/**
	 * 0 while the channel panel is closed. The classify button sets it to AnimUtils.getWidth when
	 * opening and back to 0 when closing, so it also records which state is showing.
	 */
	private int offset=0;
	/**
	 * Last page handed to a GetDataTask. Every reset sets it to 0, so the next task asks for page
	 * 1.
	 */
	private int pageIndex=0;
	private ChannelListAdapter channelListAdapter=null;
	/**
	 * Name of the last leaf channel picked, used to tell a re-pick of the same channel from a
	 * switch to another one.
	 */
	private String Channel_name="";
	/**
	 * Channel of the courses shown: "" for all until the user picks one, so that pulls and resumes
	 * reload that channel.
	 */
	private String CurrentChannel_id="";
	/**
	 * Null until GetChannelListTask returns nodes. Groups can only be toggled after that, since
	 * the channel list has no adapter before then.
	 */
	TreeData tree=null;
	/**
	 * Replaced, never cleared, on each reset, so tasks holding the old list can tell they are
	 * stale.
	 */
	List<CourseInfo> mCourseInfoList=new ArrayList<CourseInfo>();
	
	private DownFinishCourseDao downFinishDao;
	private List<ChannelListItemInfo> channelList=new ArrayList<ChannelListItemInfo>();//频道列表
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list_acitivity);
		// Paired with the remove in onDestroy.
		MyApplication.oList.add(this);
		downFinishDao = new DownFinishCourseDao(this);
		initview();
		initdata();
	}

	private void initview() {
		//创建dialog
		progressDialog = ProgressDialog.show(this, "", "Loading...",true, false);
        // The dialog is dismissed by the first current GetDataTask to finish, or in onResume when
        // there is no network.
        progressDialog.setCanceledOnTouchOutside(true);//点击对话框外部可取消对话框
		
		TextView textView = findViewById(R.id.titie);
		textView.setText("课程中心");
		
		icon_back=findViewById(R.id.icon_back);
		icon_back.setVisibility(View.VISIBLE);
		icon_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CourseListAcitivity.this.finish();
			}
		});		
		
		icon_search=findViewById(R.id.icon_search);
		icon_search.setVisibility(View.VISIBLE);
		icon_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CourseListAcitivity.this, SearchActivity.class);		
				intent.putExtra("search", "course");
				startActivity(intent);
			}
		});
		frameLayout=findViewById(R.id.frameLayout);
		AnimUtils.setLayoutX(frameLayout, offset);
		
		mPullToRefreshListView=findViewById(R.id.pull_to_refresh_listview);
		channelListView=findViewById(R.id.channelList);
		icon_classify=findViewById(R.id.icon_classify);
	}
	
	private void initdata() {
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(CourseListAcitivity.this,System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Do work to refresh the list here.
				mCourseInfoList=new ArrayList<CourseInfo>();
				// A new list and page 0 make the next task fetch page 1 into a fresh list. Tasks
				// still running for the old list are ignored when they finish.
				pageIndex=0;
				new GetDataTask().execute(CurrentChannel_id);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(CourseListAcitivity.this,System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Appends the next page of the current channel to the list.
				new GetDataTask().execute(CurrentChannel_id);
			}

		});

		ListView actualListView = mPullToRefreshListView.getRefreshableView();
		mAdapter=new CourseListAdapter(this);
		actualListView.setAdapter(mAdapter);
		actualListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Row positions here are one ahead of adapter items, so row 1 is course 0.
				CourseInfo info=mAdapter.getItem(position-1);
				// A course recorded by name as fully downloaded may open without a network. Others
				// need getNetWorkStatus above 0.
				boolean finishCourse=downFinishDao.findFinishCourse(info.getCourse_Name());
				if(NetworkStatus.getNetWorkStatus(CourseListAcitivity.this)>0 || finishCourse){
					toPlay(info);
				}else{
					ToastUtil.showToast("当前无网络，请检查网络设置");
				}

			}
		});

		//点击分类按钮
		icon_classify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// offset 0 means the panel is closed. Opening sets offset to AnimUtils.getWidth,
				// positions frameLayout there, animates from the negative offset and plays
				// push_down on the channel list. Closing puts offset back to 0 and animates from
				// the full width.
				if(offset==0){					
					offset=AnimUtils.getWidth(CourseListAcitivity.this);
					AnimUtils.setLayoutX(frameLayout, offset);
					AnimUtils.anim(frameLayout,-offset,0);
					channelListView.startAnimation(AnimationUtils.loadAnimation(CourseListAcitivity.this,R.anim.push_down));

				}else{
					offset=0;
					AnimUtils.setLayoutX(frameLayout, offset);
					AnimUtils.anim(frameLayout,AnimUtils.getWidth(CourseListAcitivity.this),0);
				}
			}
		});
		

		channelListAdapter=new ChannelListAdapter();
		// The channel list gets its adapter only if this task returns nodes.
		new GetChannelListTask().execute();
		channelListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight to channelList, with no offset, unlike the course list.
				ChannelListItemInfo channelListItemInfo=channelListAdapter.getItem(position);
				
				if(!channelListItemInfo.isGroup()){//没有子频道

					// Only leaf channels load courses. The panel closes and the picked row is
					// highlighted.
					channelListAdapter.setBackGround(channelListItemInfo.getId());
				
					offset=0;
					AnimUtils.setLayoutX(frameLayout, offset);
					AnimUtils.anim(frameLayout,AnimUtils.getWidth(CourseListAcitivity.this),0);
					CurrentChannel_id=channelListItemInfo.getId()+"";
					// Both branches reset the page and the list. A switch to another channel also
					// empties the adapter at once, so the old channel's courses vanish before the
					// new ones load. Re-picking the same name keeps them on screen until the new
					// page arrives.
					if(Channel_name.equals(channelListItemInfo.getText())){
						mCourseInfoList=new ArrayList<CourseInfo>();
						pageIndex=0;
	
						new GetDataTask().execute((channelListItemInfo.getId())+"");
					}else{
						Channel_name=channelListItemInfo.getText();
						mCourseInfoList=new ArrayList<CourseInfo>();
						pageIndex=0;
						mAdapter.setData(new ArrayList<CourseInfo>());
						new GetDataTask().execute((channelListItemInfo.getId())+"");
					}

				}else{//有子频道
					
   					// Group rows only expand or collapse their children. No courses are loaded.
   					if(channelListItemInfo.isOpen()){//列表打开的情况下
						tree.close(channelListItemInfo);
					}else{//列表关闭状态下
						tree.open(channelListItemInfo);
	
					}
					channelListAdapter.notifyDataSetChanged();
				}
			}

		});
	
		
	}
	
	//页面恢复时触发
	@Override
	protected void onResume() {
		super.onResume();
		//如果网络通则刷新课程列表
		if(NetworkStatus.getNetWorkStatus(this)>0){
			// onResume also runs right after onCreate, so this is where the first page loads. Each
			// return to the screen with a network reloads page 1 of CurrentChannel_id.
			mCourseInfoList=new ArrayList<CourseInfo>();
			pageIndex=0;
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
	
	//按课程类型打开不同的播放页面
	private void toPlay(CourseInfo info) {
		// "bytime" courses play in the web page from ONLINE_URL. All others go through
		// UpdateUserCourseTask with "add", which opens PlayVideoActivity once enrolled.
		if(info.getCourseType().equals("bytime")){
			Intent intent=new Intent(CourseListAcitivity.this, PlayH5Activity.class);
			Bundle bundle=new Bundle();
			bundle.putString("url", info.getONLINE_URL());//在线视频播放地址
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			new UpdateUserCourseTask(info.getCourse_Number(),info).execute();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.oList.remove(this);
	}
	

	private class GetDataTask extends AsyncTask<String, Void, String[]> {
		List<CourseInfo> courseInfoList=null;
		// Ten items per page. pageIndex is advanced when the task is made, on the main thread, so
		// the first task after a reset requests page 1. A reset puts a new list in place, so a task
		// made before it knows its page is stale.
		int page=++pageIndex;
		List<CourseInfo> list=mCourseInfoList;
		@Override
		protected String[] doInBackground(String... params) {
			// params[0] is passed on as the channel id string.
			courseInfoList=new GetCourseInfoList(params[0],10,page,"",MyApplication.myUser.getUserID()).connect();
			return null;
		
		}

		@Override
		protected void onPostExecute(String[] result) {
			// A stale task returns here without touching the dialog, the list or the refresh
			// state, and the newer task does those. For example, a page 3 pull-up that is
			// overtaken by a pull-down ends here.
			if(list!=mCourseInfoList){
				return;
			}
			if(progressDialog!=null){
				progressDialog.dismiss();
			}
			if(courseInfoList!=null)
			{
				mCourseInfoList.addAll(courseInfoList);
				// The whole accumulated list is handed to the adapter each time.
				mAdapter.setData(mCourseInfoList);
			} else {
				// page is not stepped back here, so the next pull-up asks for the page after it.
				ToastUtil.showToast("已经没有可供刷新的内容了");
			}

			// Call onRefreshComplete when the list has been refreshed.
			mPullToRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	private class GetChannelListTask extends AsyncTask<Void, Void, String[]> {
		List<ChannelListItemInfo> myList=new ArrayList<ChannelListItemInfo>();
		@Override
		protected String[] doInBackground(Void... params) {
			// If this fails, myList stays empty, so tree stays null and no channels are shown.
			List<ChannelInfo> channelInfoList=new GetChannelInfoList().connect();
			if(channelInfoList!=null){
				// Two fixed nodes are added: a root with id 0 and parent -1, and a course channel
				// with id 67 under the root.
				ChannelInfo channelInfo=new ChannelInfo();//定义一级节点
				channelInfo.setChannel_id(0);
				channelInfo.setChannel_name("根目录");
				channelInfo.setParent_ID(-1);
				channelInfo.setParent_id(-1);
				channelInfoList.add(channelInfo);
				
				ChannelInfo courseChannelInfo=new ChannelInfo();//定义课程频道节点
				courseChannelInfo.setChannel_id(67);
				courseChannelInfo.setChannel_name("课程频道");
				courseChannelInfo.setParent_ID(0);
				courseChannelInfo.setParent_id(0);
				channelInfoList.add(courseChannelInfo);
				//判断哪些节点有下级节点放到myList里
				for (ChannelInfo channel : channelInfoList) {
					// A node becomes a group if any node names it as parent through getParent_ID.
					// For example, the root with id 0 is a group because node 67 has parent 0. The
					// check is quadratic in the node count.
					ChannelListItemInfo channelListItemInfo=new ChannelListItemInfo(channel, true);
					for (ChannelInfo child : channelInfoList) {
						if(channel.getChannel_id()==child.getParent_ID()){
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
			if(myList.size()!=0){
				// TreeData gets all the nodes and the shown channelList. The adapter is set only
				// now, so it never draws before the tree exists.
				tree=new TreeData(myList,channelList);
				channelListView.setAdapter(channelListAdapter);
			}
		}
		
	}
	
	/**
	 *频道列表适配器 
	 */
	public class ChannelListAdapter extends BaseAdapter {
		/**
		 * Id of the highlighted channel. 0 means none has been picked, and rows keep their layout
		 * background.
		 */
		public int id=0;
		
		public void setBackGround(int id) {
			this.id=id;
			notifyDataSetChanged();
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
			ChannelListItemInfo item=getItem(position);
			ViewHolder holder;

			if (convertView == null) {
				convertView=getLayoutInflater().inflate(R.layout.item_channellist_adapter, parent,false);
				
				holder=new ViewHolder();
				holder.image=convertView.findViewById(R.id.image);
				holder.text=convertView.findViewById(R.id.text);
				holder.imageParent=convertView.findViewById(R.id.imageParent);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(item.isGroup()){
				if(item.isOpen()){
					holder.image.setImageResource(R.drawable.item_channel_open);
				}else{
					holder.image.setImageResource(R.drawable.item_channel_close);
				}
			}else{
				holder.image.setImageResource(R.drawable.item_channel_point);
					
			}
				
			
			
			if(item.isGroup()){
				// Group rows show their text followed by getAccount in brackets.
				holder.text.setText(item.getText()+"("+item.getAccount()+")");
			}else{
				holder.text.setText(item.getText());
			}
			// Each tree level indents the icon by a further 40 pixels.
			holder.imageParent.setPadding(item.getLevel()*40, 0, 0, 0);
			// Once a channel is picked, every bind sets one of the two colours, because recycled
			// row views would otherwise keep another row's highlight.
			if(id!=0){
				if(id==item.getId()){
					convertView.setBackgroundColor(Color.parseColor("#30000000"));
				}else{
					convertView.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}
			return convertView;
		}
		
		private class ViewHolder{
			public ImageView image;
			public TextView text;
			public LinearLayout imageParent;
		}
		
		
	}
	
	private class UpdateUserCourseTask extends AsyncTask<Void, Void, UpdateUserCourseInfo>{
		List<ChannelListItemInfo> myList=new ArrayList<ChannelListItemInfo>();
		String courseNumber;
		CourseInfo info;
		public UpdateUserCourseTask(String courseNumber,CourseInfo info) {
			this.courseNumber=courseNumber;
			this.info=info;
		}
		
		@Override
		protected UpdateUserCourseInfo doInBackground(Void... params) {			
			
			// Asks the server to add the course for the current user. The answer decides whether
			// playback opens.
			return new UpdateUserCourse(MyApplication.myUser.getUserID(),courseNumber,"add").connect();
			
		}

		@Override
		protected void onPostExecute(UpdateUserCourseInfo result) {
			super.onPostExecute(result);
			// 1 means the course was added. Any other value, or no answer, shows a failure toast.
			if(result!=null && result.result==1){
				// The whole CourseInfo goes to PlayVideoActivity as a serializable extra.
				Intent intent=new Intent(CourseListAcitivity.this, PlayVideoActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("info", info);
				intent.putExtras(bundle);

				startActivity(intent);	
			}else{

				CourseListAcitivity.this.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(CourseListAcitivity.this, "选课失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
		
	}
}
