/*
 * Lists the downloadable parts of one course, each with its progress, a state button and
 * tap-to-play. For each row, getView reads live progress from MyApplication.downMap, keyed by
 * infoName followed directly by courseName. If there is no entry, the row shows 0%. If the target
 * file already exists on storage, the row shows as complete whatever downMap says. The button
 * pauses or resumes through DownManager and writes the paused state back into the shared map.
 * Tapping the row starts PlayVideoActivity with the course and that row's position.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.activity.PlayVideoActivity;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.downmanager.DownFileInfo;
import com.belderex.downmanager.DownManager;
import com.belderex.utils.Filehelper;
import com.belderex.utils.NetworkStatus;

import java.util.List;

/**
 * 课程节点列表的adapter
 *
 *
 */
public class DownNodeAdapter extends BaseAdapter {
    private Context context ;
    /**
     * Overwritten on every getView call, so it holds whichever row was bound last; the click
     * handlers therefore look their row up again by position.
     */
    private DownFileInfo downFile;//当前显示的下载节点
    /**
     * Kept by reference; the positions captured by the listeners index into it when a click
     * happens.
     */
    private List<DownFileInfo> downList;
    /**
     * The single course that all rows belong to. Its name labels any row without a node, and it is
     * the object handed to PlayVideoActivity.
     */
    private CourseInfo courseInfo;


    public DownNodeAdapter(Context context, CourseInfo downcourseInfo, List<DownFileInfo> downList) {
        this.context = context;
        this.courseInfo = downcourseInfo;
        this.downList = downList;
    }

    public int getCount() {
        return downList.size();
    }

    public Object getItem(int position) {
        return downList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        downFile = downList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.down_loading_adapter, null);
            holder = new ViewHolder();
            holder.jd = convertView.findViewById(R.id.jd);
            holder.name = convertView.findViewById(R.id.name);
            holder.progress = convertView.findViewById(R.id.progress);
            holder.button = convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
         holder.progress.setVisibility(View.VISIBLE);
        // A row without a node stands for the course's single file, so it takes the course name.
        if(downFile.getNode()==null){
            holder.name.setText(courseInfo.getCourse_Name());
        }else{
            holder.name.setText(downFile.getNode().getNodename());
        }

        DownFileInfo liveFile = null;
        // The click handler builds this same key, so the two must stay identical for pause and
        // resume to reach the live entry.
        liveFile = MyApplication.downMap.get(downFile.getInfoName()+downFile.getCourseName());
        if(liveFile!=null){
            int progress = liveFile.getProgress();
            holder.progress.setProgress(progress);
            holder.jd.setText(progress + "%");
            // States 1 to 4 show downloading, paused, waiting and finished, and only finished
            // disables the button. Any other value leaves the text and enabled flag the reused row
            // already had.
            int state = liveFile.getState();
            switch (state) {
                case 1:
                    holder.button.setText("下载中");
                  holder.button.setEnabled(true);
                    break;
                case 2:
                    holder.button.setText("暂停");
                    holder.button.setEnabled(true);
                    break;
                case 3:
                    holder.button.setText("等待中");
                    holder.button.setEnabled(true);
                    break;
                case 4:
                    holder.button.setText("下载完成");
                    holder.button.setEnabled(false);
                    break;
                default:
                    break;
            }
        }else{
            holder.progress.setProgress(0);
            holder.jd.setText("0%");
            holder.button.setText("暂停");
            holder.button.setEnabled(true);
        }
        String extensionname = Filehelper.getInstance().getExtensionName(downFile.getDownloadUrl());
        // Local path is sdPath, a slash, the course name, a dot and the extension Filehelper gives
        // for the download URL. For example, sdPath "/x", course name "a" and extension "mp4" give
        // "/x/a.mp4".
        String nativeFilePath = downFile.getSdPath()+"/"+downFile.getCourseName()+"."+extensionname;
        // An existing file overrides any downMap state, so the row shows 100% and a disabled
        // button.
        if(Filehelper.getInstance().fileIsExists(nativeFilePath)){
            holder.jd.setText("100%");
            holder.progress.setProgress(100);
            holder.button.setText("下载完成");
            holder.button.setEnabled(false);
        }
        // 下载按钮事件：下载中或等待中则暂停，暂停则继续下载
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DownFileInfo clickedFile = downList.get(position);
               DownFileInfo liveFile = MyApplication.downMap.get(clickedFile.getInfoName()+clickedFile.getCourseName());
                // Without a live entry, the row's own DownFileInfo is used, and its state picks
                // the branch below.
                if(liveFile==null){
                    liveFile = clickedFile;
                }   if(liveFile.getState()==1||liveFile.getState()==3){
                holder.button.setText("暂停");
                liveFile.setState(2);
                // The put also adds the entry when it was absent, so the map records the pause
                // either way.
                MyApplication.downMap.put(clickedFile.getInfoName()+clickedFile.getCourseName(),liveFile);
                DownManager.getInstance().pause(liveFile);
                holder.button.setEnabled(true);
                }else if(liveFile.getState()==2) {
                    // Resuming leaves the button text and the stored state to DownManager. Any
                    // state other than 1, 2 or 3 does nothing.
                    DownManager.getInstance().download(liveFile);
                    holder.button.setEnabled(true);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DownFileInfo clickedFile = downList.get(position);
                String extensionname = Filehelper.getInstance().getExtensionName(clickedFile.getDownloadUrl());
                String nativeFilePath = clickedFile.getSdPath()+"/"+clickedFile.getCourseName()+"."+extensionname;
                Log.e("nativeFilePath",nativeFilePath);
                // Playback starts when the file is on storage, or else when the network status is
                // above 0; with neither, the tap is ignored.
                if ( Filehelper.getInstance().fileIsExists(nativeFilePath)||NetworkStatus.getNetWorkStatus(context)>0) {
                    Intent intent = new Intent(MyApplication.getContext(), PlayVideoActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", courseInfo);
                    // The row position is passed as NODEPOSITION alongside the whole course, not
                    // the row's DownFileInfo.
                    intent.putExtra("NODEPOSITION",position);
                    intent.putExtras(bundle);
                    MyApplication.getContext().startActivity(intent);
                    Log.e("convertView",clickedFile.getCourseName()+ position);

                }

            }
        });

        return convertView;
    }


    private class ViewHolder {
        public TextView jd,button, name ;
        public ProgressBar progress;


    }

}
