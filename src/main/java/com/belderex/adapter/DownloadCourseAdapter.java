/*
 * Shows each downloaded course with its cover, its name and a cached-count label, and opens
 * DownNodeActivity for the tapped course. getView counts the files in the course's folder under
 * downrootPath and compares that count with the number of parts the course type expects. When the
 * two match, it records the course in DownFinishCourseDao under the current user.
 * VideoListActivity reads that record to let a course open offline, so drawing a row here can
 * grant offline access as a side effect.
 */
package com.belderex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belderex.R;
import com.belderex.activity.DownNodeActivity;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.db.DownFinishCourseDao;
import com.belderex.http.GobalConstants;
import com.belderex.utils.Filehelper;
import com.belderex.utils.GlideOptions;

import java.io.Serializable;
import java.util.List;

/**
 * 已下载课程的列表
 *
 */
public class DownloadCourseAdapter extends BaseAdapter {

	private Context mContext;
	private List<CourseInfo> downList;
	private String courseId = null;
	private String localFilePath = null;
	private String clicklocalFilePath;
	private String courseName = null;
	private long totalSize = 0;
	private long currentSize = 0;
	private boolean flag = true;
	private DownFinishCourseDao downFinishCourseDao ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	public DownloadCourseAdapter(Context mContext,
								 List<CourseInfo> downList) {
		super();
		this.mContext = mContext;
		this.downList = downList;
		downFinishCourseDao =  new DownFinishCourseDao(mContext);
	}

	@Override
	public int getCount() {
		return downList.size();
	}

	@Override
	public Object getItem(int position) {
		return downList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView lHolderView;
		final CourseInfo courseInfo = downList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.coursedownloadadapter, null);
			lHolderView = new HolderView();
			lHolderView.courseNameTv = convertView
					.findViewById(R.id.coursename_tv);
			lHolderView.down_num = convertView
					.findViewById(R.id.download_num);
			lHolderView.iv = convertView.findViewById(R.id.left_iv);
			convertView.setTag(lHolderView);
		} else {
			lHolderView = (HolderView) convertView.getTag();
		}
		lHolderView.courseNameTv.setText(courseInfo.getCourse_Name());
		// Folder is downrootPath, then a slash, then the course name.
		String courseFolder = GobalConstants.URL.downrootPath + "/"+courseInfo.getCourse_Name();
		int dowtotal = 0;
		int mp4num;
		String extensionname = courseInfo.getExtensionName();
		// The extension decides which count is used: GetMp4Num with the course's extension, or
		// GetNotTempNum with "tmp" when the extension is null.
		if(extensionname!=null){
			 mp4num = Filehelper.getInstance().GetMp4Num(courseFolder,extensionname);
		}else{
			mp4num = Filehelper.getInstance().GetNotTempNum(courseFolder,"tmp");
		}

		//按课程类型确定节点总数
		if ((courseInfo.getCourseType().equals("nstdc"))||(courseInfo.getCourseType().equals("scorm"))) {
			  dowtotal =1;

		}else if (courseInfo.getCourseType().equals("jyzxnews")) {
			 dowtotal  = courseInfo.getNodeList().size();

		}

	    // Example: 2 cached files of a 3-node "jyzxnews" course read "缓存数 2/3".
	    lHolderView.down_num.setText("缓存数 " +mp4num+"/" +dowtotal);
		 // Needs a count equal to the total and above zero, so an empty folder with a zero total
		 // is not recorded. The lookup keeps the same course name from being added twice.
		 if(mp4num ==dowtotal&&mp4num!=0) {
			boolean finish = downFinishCourseDao.findFinishCourse(courseInfo.getCourse_Name());
			if (!finish) {
				// MyApplication.myUser must be set by this point, because its user id is stored
				// with the record.
				downFinishCourseDao.addFinishCourse(MyApplication.myUser.getUserID(),courseInfo.getCourse_Name());
			}
		}
		// The tap works whether or not the course is complete; the course travels serialized as
		// "CourseListInfo".
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent intent = new Intent(mContext,DownNodeActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CourseListInfo", courseInfo);
				intent.putExtras(bundle);

					mContext.startActivity(intent);

			}
		});

		Log.i("下载中的图片地址:", "-->" + courseInfo.getCourse_img());
		GlideOptions.displayByUrl(mContext,courseInfo.getCourse_img(),lHolderView.iv);
		return convertView;
	}


	/**
	 * Holds the row's views as its tag, so they are looked up once per inflated row.
	 */
	class HolderView implements Serializable {

		public static final long serialVersionUID = 8202294968497901240L;
		public RelativeLayout layout;
		public TextView courseNameTv,down_num;
		public ImageView iv;
	}

}
