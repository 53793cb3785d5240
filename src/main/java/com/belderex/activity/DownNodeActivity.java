/*
 * Lists the download records stored for one course and lets the user wipe them. onCreate reads the
 * course from the intent and registers the screen in MyApplication.oList, which onDestroy undoes.
 * onResume reloads the records from DownCourseIndoDao by course name and hands the new adapter
 * both to the list view and to the DownManager singleton. Clearing pauses every listed download
 * and removes the database rows, the course folder on disk and the downFinishSp entry. It then
 * broadcasts com.jyzx.update and finishes.
 */
package com.belderex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.adapter.DownNodeAdapter;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.db.DownCourseIndoDao;
import com.belderex.db.DownFinishCourseDao;
import com.belderex.downmanager.DownFileInfo;
import com.belderex.downmanager.DownManager;
import com.belderex.http.GobalConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 课件的节点显示
 */
public class DownNodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView titleDown;
    private Button clearFile;
    private LinearLayout parent;
    private ListView downNodeListview;
    private DownNodeAdapter downnodeAdapter;
    private CourseInfo downCourseInfo;
    private List<DownFileInfo> downList = new ArrayList<DownFileInfo>();
    private DownFinishCourseDao downFinishCourseDao;
    private DownCourseIndoDao downCourseIndoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_node);
        back = findViewById(R.id.back);
        titleDown = findViewById(R.id.title_down);
        parent = findViewById(R.id.parent);
        clearFile = findViewById(R.id.clear_file);
        downNodeListview = findViewById(R.id.downNode_listview);
        back.setOnClickListener(DownNodeActivity.this);
        clearFile.setOnClickListener(DownNodeActivity.this);
        MyApplication.oList.add(DownNodeActivity.this);

        downCourseIndoDao = new DownCourseIndoDao(DownNodeActivity.this);
        downFinishCourseDao = new DownFinishCourseDao(this);
        // The CourseInfo extra is required, because its course name is the key for every database
        // lookup, the folder path and the preference entry used below.
        downCourseInfo = (CourseInfo) getIntent().getSerializableExtra("CourseListInfo");
        Log.e("DownNodeActivity", downCourseInfo.toString());
        titleDown.setText(downCourseInfo.getCourse_Name());

    }

    @Override
    protected void onResume() {
        super.onResume();
        initdata();
    }

    private void initdata() {
        // Reloading on every resume makes the list pick up changes made while another screen was
        // in front.
        downList = downCourseIndoDao.findCourseInfoList(downCourseInfo.getCourse_Name());
        // When the list is empty, no adapter is made and null is set on the list view and on
        // DownManager.
        if (downList != null && downList.size() > 0) {
            downnodeAdapter = new DownNodeAdapter(DownNodeActivity.this, downCourseInfo, downList);
            Log.e("downNodeactivity", downList.size() + "--MAP长度:");
        } else {
            downnodeAdapter = null;
        }
        downNodeListview.setAdapter(downnodeAdapter);
        // DownManager is given the same adapter object as the list view, or null when the course
        // has no records.
        DownManager.getInstance().setAdapter(downnodeAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.clear_file:
                dialog();
                break;

        }
    }

    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(DownNodeActivity.this);
        builder.setTitle("警告！");
        builder.setMessage("您确定清空所有记录吗？此操作会删除已下载本地文件");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Pausing every entry comes before the deletes below. The loop walks the list as
                // loaded by the last initdata.
                for (int j = 0; j < downList.size(); j++) {
                    DownManager.getInstance().pause(downList.get(j));
                }
                if (downList != null) {
                    downList.clear();
                }

                // The adapter is null when the course had no records, so the refresh is skipped
                // then.
                if (downnodeAdapter != null) {
                    downnodeAdapter.notifyDataSetChanged();
                }
                //清除数据库记录
                downCourseIndoDao.deleteDownInfoByName(downCourseInfo.getCourse_Name());
                downFinishCourseDao.deleteFinishCourse(downCourseInfo.getCourse_Name());
                //清除本地文件
				deleteAllFiles(new File(GobalConstants.URL.downrootPath, downCourseInfo.getCourse_Name()));
                SharedPreferences.Editor editor = DownNodeActivity.this.getSharedPreferences("downFinishSp", MODE_PRIVATE).edit();
                // The key is set to an empty string rather than removed, so later reads get ""
                // instead of their default value.
                editor.putString(downCourseInfo.getCourse_Name(), "");
                editor.apply();
                Intent intent = new Intent();
                intent.setAction("com.jyzx.update");
                // DownloadActivity listens for this action and refreshes its course list adapter.
                DownNodeActivity.this.sendBroadcast(intent);

                DownNodeActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Deletes depth first because File.delete fails on a non-empty directory. For course/a/v.mp4,
     * the call on course recurses into a, deletes v.mp4, then a, and finally course. listFiles
     * returns null for a plain file or a missing path, so in those cases only the final delete
     * runs. File.delete reports failure by returning false, so undeletable files are left in place
     * without notice.
     */
    private void deleteAllFiles(File rootFile) {
        File[] files = rootFile.listFiles();

        if (files != null) {

            for (File f : files) {
                if (f.isDirectory()) {
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e){}

                } else {if (f.exists()) { deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        rootFile.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.oList.remove(DownNodeActivity.this);
    }
}
