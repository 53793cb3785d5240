/*
 * Plays a course video and keeps track of how far the user has watched, both locally and on the
 * server. onCreate builds the DAOs and the presenter, then initdata reads the CourseInfo extra,
 * fills the detail labels and asks the presenter for either a node list or a single-video record;
 * the answers come back through onNodeList or onNstdcList. For multi-node courses, every node
 * change goes through the list's item-click handler, whether a user taps or code calls
 * performItemClick. That handler saves the node being left, picks a downloaded file or a stream,
 * and seeks to a resume point; the completion listener advances through the same path. onPause
 * writes progress to the DAOs and uploads it, while worker threads check download completeness and
 * login status, sharing node, nodePosition, nodeList, infoTotal and auto with the UI callbacks.
 */
package com.belderex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belderex.R;
import com.belderex.adapter.NodeItemAdapter;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.bean.Node;
import com.belderex.bean.SyncUserStudyData;
import com.belderex.bean.UserStudyInfoList;
import com.belderex.db.DownCourseIndoDao;
import com.belderex.db.DownFinishCourseDao;
import com.belderex.db.NodeProgressDao;
import com.belderex.db.NstdcProgressDao;
import com.belderex.db.VedioProgressDao;
import com.belderex.downmanager.DownFileInfo;
import com.belderex.downmanager.DownManager;
import com.belderex.http.CheckLoginStatus;
import com.belderex.http.GobalConstants;
import com.belderex.http.UploadTimeNode;
import com.belderex.http.retrofit.AppClient;
import com.belderex.http.retrofit.ResponseInfoApi;
import com.belderex.interf.CallBack;
import com.belderex.presenter.PlayVideoPresenter;
import com.belderex.sharedPreferences.UserPreferences;
import com.belderex.utils.AppUtils;
import com.belderex.utils.CommonUtil;
import com.belderex.utils.Filehelper;
import com.belderex.utils.NetworkStatus;
import com.belderex.utils.Operator;
import com.belderex.utils.ToastUtil;
import com.belderex.view.VideoControlView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a course video, either a single video (nstdc/scorm) or a list of nodes (jyzxnews).
 */
public class PlayVideoActivity extends Activity implements CallBack.PlayVideoCallBack {
    /**
     * Prefix put in front of the relative ONLINE_URL or node mp4 path whenever a video is streamed
     * instead of played from disk; assigned in onCreate before initdata runs.
     */
    private String uriHead = "";
    /**
     * Course passed in the "info" intent extra; initdata dereferences it immediately, so starting
     * this activity without that extra fails at once.
     */
    private CourseInfo info = null;
    /**
     * Node currently playing in a multi-node course. onNodeList or the offline branch of playVideo
     * replaces it before the first programmatic item click. The click handler compares against it
     * to detect re-selection and to save the node being left.
     */
    private Node node = new Node();
    /**
     * Set to true just before a programmatic performItemClick so that the click handler plays the
     * target even when node already equals it; the handler resets it to false on every accepted
     * click.
     */
    private boolean auto = false;
    /**
     * Portrait height of the video view, measured on the first switch to landscape and handed back
     * to setNormalScreen on return; 0 means not yet measured.
     */
    private int hight = 0;
    /**
     * Node list of a jyzxnews course, replaced by onNodeList or, offline, by the list stored in
     * info; also copied into info when the download button is pressed.
     */
    private List<Node> nodeList = new ArrayList<>();
    /**
     * Study record sent to the server. PostUserStudyInfoListThread overwrites its node list with a
     * one-node list, so after any upload it no longer holds the full course list.
     */
    private UserStudyInfoList infoTotal = new UserStudyInfoList();
    private VideoControlView videoControlView;
    private NodeItemAdapter nodeItemAdapter;
    private LinearLayout messageView;
    private LinearLayout nodeView;
    private LinearLayout detailButton;
    private LinearLayout nodeListButton;
    private ImageView detailCursor;
    private ImageView nodeListCursor;
    private TextView courseClass;
    private TextView hour;
    private TextView time;
    private TextView courseName;
    private TextView teacher;
    private TextView speed;
    private ListView nodeListView;
    private FrameLayout menu;
    private ImageView videoBack;
    private NstdcProgressDao nstdcProgressDao;
    private NodeProgressDao nodeProgressDao;
    private DownFinishCourseDao downFinishDao;
    private DownCourseIndoDao downCourseIndoDao;
    private Button down;
    /**
     * Set by the onResume worker once every expected video is on disk; afterwards the download
     * button only shows a toast.
     */
    private boolean isDown;
    private VedioProgressDao vedioProgressDao;
    private PlayVideoPresenter playVideoPresenter;
    /**
     * Index of the playing node in the adapter, -1 while none is chosen; the completion listener
     * only advances when it is not -1.
     */
    private int nodePosition = -1;
    /**
     * Node index from the "NODEPOSITION" extra, -1 if absent; only the offline branch of playVideo
     * uses it, where it takes precedence over the saved position.
     */
    private int intentPosition = -1;
    /**
     * Server resume point of a single-video course, in milliseconds, filled by onNstdcList.
     */
    private int lastLocation = 0;
    /**
     * Cleared in onDestroy; CheckLoginThread checks it both to keep polling and before acting on a
     * detected login, so a destroyed activity shows no dialog.
     */
    private boolean Activity_Survive = true;
    /**
     * Kept so that the dialog's own positive button can dismiss it before leaving for the login
     * screen.
     */
    private AlertDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set, so it precedes super.onCreate
        // and setContentView; calling it later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is showing, so playback is not interrupted by the
        // display timing out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_video);
        // The DAOs and presenter must exist before initdata, because initdata's handlers and its
        // final call to playVideo read and write through them.
        downCourseIndoDao = new DownCourseIndoDao(this);
        vedioProgressDao = new VedioProgressDao(this);
        downFinishDao = new DownFinishCourseDao(this);
        nstdcProgressDao = new NstdcProgressDao(this);
        nodeProgressDao = new NodeProgressDao(this);
        playVideoPresenter = new PlayVideoPresenter(this);
        uriHead = "http://www.course-platform.example//";
        // initview must run before initdata, which writes to the views it binds; reversing the two
        // would dereference null view fields.
        initview();
        initdata();

    }

    private void initview() {
        videoControlView = findViewById(R.id.common_videoView);
        detailButton = findViewById(R.id.detail);
        nodeListButton = findViewById(R.id.nodeList);
        detailCursor = findViewById(R.id.cursor1);
        nodeListCursor = findViewById(R.id.cursor2);
        messageView = findViewById(R.id.messageView);
        nodeView = findViewById(R.id.nodeView);
        courseClass = findViewById(R.id.courseClass);
        hour = findViewById(R.id.hours);
        time = findViewById(R.id.time);
        courseName = findViewById(R.id.courseName);
        teacher = findViewById(R.id.teacher);
        speed = findViewById(R.id.speed);
        nodeListView = findViewById(R.id.nodeListView);
        menu = findViewById(R.id.menu);
        videoBack = findViewById(R.id.videoBack);
        down = findViewById(R.id.down);
    }

    private void initdata() {
        // Without the "info" extra this returns null and the label code below throws.
        info = (CourseInfo) getIntent().getSerializableExtra("info");
        intentPosition = getIntent().getIntExtra("NODEPOSITION", -1);
        Log.e("intentPosition", "" + intentPosition);
        courseName.setText("\u8bfe\u7a0b\u540d:" + info.getCourse_Name());
        teacher.setText("\u8bb2\u5e08:" + info.getTeachername());
        time.setText("\u65f6\u957f:" + info.getDuration() + "\u5206\u949f");
        // Credit_hour wins when present; the label falls back to CourseCredit only when
        // Credit_hour is null.
        String credit = null;
        if (info.getCredit_hour() == null) {
            credit = info.getCourseCredit();
        } else {
            credit = info.getCredit_hour();
        }

        hour.setText("\u5b66\u5206:" + credit);
        // Avoids a doubled percent sign: a progress of "40%" is shown as is, while "40" has "%"
        // appended.
        if (info.getCurrentProgress().endsWith("%")) {
            speed.setText("\u8fdb\u5ea6:" + info.getCurrentProgress());
        } else {
            speed.setText("\u8fdb\u5ea6:" + info.getCurrentProgress() + "%");
        }

        // Course_Type 0 selects one of the two class labels; every other value selects the second.
        if (info.getCourse_Type() == 0) {
            courseClass.setText("\u8bfe\u7a0b\u5206\u7c7b:\u9009\u4fee");
        } else {
            courseClass.setText("\u8bfe\u7a0b\u5206\u7c7b:\u5fc5\u4fee");
        }


        // Multi-node courses load their node list, single-video courses load their last position
        if (info.getCourseType().equals("jyzxnews")) {

            // The presenter answers asynchronously through onNodeList; the nstdc/scorm request
            // below answers through onNstdcList. Any other course type requests nothing here.
            playVideoPresenter.getNodeVieo(info.getCourse_Number());

        } else if (info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm")) {
            playVideoPresenter.getNstdcVieo(info.getCourse_Number());

        }


        // Detail tab: shows the course information panel and its cursor, hiding the node list
        // panel.
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detailCursor.setVisibility(View.VISIBLE);
                nodeListCursor.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                nodeView.setVisibility(View.GONE);

            }
        });
        nodeListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nodeList can only be null here if the offline branch of playVideo copied a null
                // list out of info; in that case the tab does not switch.
                if (nodeList != null) {
                    detailCursor.setVisibility(View.GONE);
                    nodeListCursor.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                    nodeView.setVisibility(View.VISIBLE);

                }
            }

        });

        // The adapter must be attached before playVideo runs at the end of this method, since its
        // offline branch fills the adapter and clicks into it.
        nodeItemAdapter = new NodeItemAdapter();

        nodeListView.setAdapter(nodeItemAdapter);

        // Single entry point for starting a node, used by user taps, by onNodeList, by the offline
        // branch of playVideo and by the completion listener.
        nodeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no current node there is nothing to compare or save, so the click is
                // ignored.
                if (node == null || node.getNodeID() == null) {
                    return;
                }
                videoControlView.progressBar.setVisibility(View.VISIBLE);
                // Tapping the node that is already playing only shows a toast. A programmatic
                // click with auto set bypasses this so the initial node is started even though
                // node already points to it.
                if (node != null && node.getNodeID().equals(nodeItemAdapter.getItem(i).getNodeID()) && auto != true) {
                    ToastUtil.showToast("\u8be5\u8bfe\u7a0b\u5df2\u7ecf\u5728\u64ad\u653e\u4e86\uff01");
                } else {
                    auto = false;
                    // Save the progress of the node being left
                    if (!node.getNodeID().equals(nodeItemAdapter.getItem(i).getNodeID())) {
                        int currentPosition = videoControlView.videoView.getCurrentPosition();
                        node.setTime("" + currentPosition / 1000);
                        // The DAO write and upload run on a worker thread to keep the click
                        // handler off the database and network.
                        new SaveNodeProgressThread(infoTotal, info, node, currentPosition).start();
                    }
                    // nodePosition, the adapter's selection and node are updated before the source
                    // is chosen, so everything below refers to the new node.
                    nodePosition = i;
                    nodeItemAdapter.selected(i);
                    node = nodeItemAdapter.getItem(i);
                    Log.e("\u4e0b\u4e00\u4e2anode", node.toString() + "#" + nodePosition);

                    // Prefer a downloaded file over streaming
                    String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
                    // A local copy lives at downrootPath + course name + "/" + nodeID + "." +
                    // extension of the node's mp4 path; when it exists it is played instead of the
                    // stream.
                    boolean downloaded = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
                    if (downloaded) {
                        videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
                    } else {
                        videoControlView.start(uriHead + nodeItemAdapter.getItem(i).getMp4());
                    }
                    // Completed nodes restart and may be seeked; others resume and may not
                    if (node.getStatus().equals("C")) {
                        videoControlView.seekTo(0);
                        videoControlView.videoSeekBar.setEnabled(true);
                    } else {
                        videoControlView.videoSeekBar.setEnabled(false);
                        int seekTime = 0;
                        // Node time is in seconds and the DAO value in milliseconds; the larger
                        // wins. Time "120" gives 120000, and with a stored 90000 playback resumes
                        // at 120000. A DAO value of -1 loses to any seekTime.
                        if (node.getTime() != null && !node.getTime().equals("")) {
                            seekTime = Integer.parseInt(node.getTime()) * 1000;
                        }
                        int nodeProgress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
                        Log.e("\u67e5\u8be2node\u89c6\u9891\u8fdb\u5ea6", node.getNodename() + ":seekTime" + seekTime + "nodeProgress" + nodeProgress);
                        int seekPosition = seekTime > nodeProgress ? seekTime : nodeProgress;
                        videoControlView.seekTo(seekPosition);
                    }
                    videoControlView.setUpdateSigleTime(info, info.getCourseType(), node.getNodename(), node.getNodeID(), node);
                }
            }
        });
        // The back arrow simply finishes; the progress saving happens in onPause.
        videoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        down.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {


                // Every download path needs ONLINE_URL, so an empty one stops here with a toast.
                if (info.getONLINE_URL() == null || info.getONLINE_URL().equals("")) {
                    Toast.makeText(PlayVideoActivity.this, "\u4e0b\u8f7d\u94fe\u63a5\u5f02\u5e38", Toast.LENGTH_LONG).show();
                    return;
                }

                if (isDown) {
                    Toast.makeText(PlayVideoActivity.this, "\u5df2\u7ecf\u4e0b\u8f7d\u5b8c\u6210!", Toast.LENGTH_LONG).show();
                } else if (!info.getCourse_Name().equals("") && info.getDOWNLOAD_URL() != null) {

                    if (info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm")) {
                        final DownFileInfo downFileInfo;
                        ArrayList<DownFileInfo> downFileInfoList = new ArrayList<DownFileInfo>();
                        // An empty DOWNLOAD_URL is replaced by ONLINE_URL so the request still has
                        // a path.
                        if (info.getDOWNLOAD_URL() == null || info.getDOWNLOAD_URL().equals("")) {
                            info.setDOWNLOAD_URL(info.getONLINE_URL());
                        }
                        // No stored record means the course has never been queued: start the
                        // download and insert the record so that later presses and onResume find
                        // it.
                        boolean noDownloadRecord = (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null);
                        if (noDownloadRecord) {
                            downFileInfo = new DownFileInfo(info.getCourse_Name(), null, ("http://www.course-platform.example/" + info.getDOWNLOAD_URL()));
                            // New entries get state 2 before being handed to DownManager; existing
                            // entries in state 1 are not restarted below.
                            downFileInfo.setState(2);
                            DownManager.getInstance().download(downFileInfo);
                            String extensionName = Filehelper.getInstance().getExtensionName(info.getDOWNLOAD_URL());
                            info.setExtensionName(extensionName);
                            downFileInfoList.add(downFileInfo);
                            ToastUtil.showToast("\u6b63\u5728\u4e0b\u8f7d.....");
                            // The record keeps the user, the course and its file list; onResume
                            // uses its existence to decide whether to count files on disk.
                            downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info, downFileInfoList);

                        } else {
                            Toast.makeText(PlayVideoActivity.this, "\u5df2\u5728\u4e0b\u8f7d\u5217\u8868\u4e2d", Toast.LENGTH_SHORT).show();
                            // With a record already present, the in-memory entry from
                            // MyApplication.downMap is resumed unless its state is 1; without an
                            // entry, a fresh download is started.
                            downFileInfo = MyApplication.downMap.get(info.getCourse_Name() + info.getCourse_Name());
                            // Resume an unfinished download, or start a new one
                            if (downFileInfo != null) {
                                if (downFileInfo.getState() != 1) {
                                    DownManager.getInstance().download(downFileInfo);
                                }
                            } else {
                                DownFileInfo mDownFileInfo = new DownFileInfo(info.getCourse_Name(), null, "http://www.course-platform.example/" + info.getDOWNLOAD_URL());
                                mDownFileInfo.setState(2);
                                DownManager.getInstance().download(mDownFileInfo);
                            }
                        }
                    } else if (info.getCourseType().equals("jyzxnews")) {
                        // The node list is stored in info so the download record carries it;
                        // playVideo's offline branch and the onResume count read it back later.
                        info.setNodeList(nodeList);
                        Log.e("nodeList", "" + nodeList.size());
                        if (nodeList.size() > 0) {
                            ArrayList<DownFileInfo> downNodeInfoList = new ArrayList<>();
                            boolean noDownloadRecord = (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) == null);
                            if (noDownloadRecord) {
                                ToastUtil.showToast("\u6b63\u5728\u4e0b\u8f7d.....");
                                // One DownFileInfo per node; all of them go into the record, but
                                // only nodes whose file is not yet on disk are actually
                                // downloaded.
                                for (int i = 0; i < nodeList.size(); i++) {
                                    Node node = nodeList.get(i);
                                    Log.e("down", node.toString());
                                    DownFileInfo downFileInfo = new DownFileInfo(info.getCourse_Name(), node, "http://www.course-platform.example/" + node.getMp4());
                                    downFileInfo.setState(2);
                                    downNodeInfoList.add(downFileInfo);
                                    String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
                                    info.setExtensionName(extensionName);
                                    boolean downloaded = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/" + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
                                    if (!downloaded) {
                                        DownManager.getInstance().download(downFileInfo);
                                    }
                                }
                                downCourseIndoDao.insertDownCoureseInfo(MyApplication.myUser.getUserID(), info.getCourse_Name(), info, downNodeInfoList);
                            } else {

                                ToastUtil.showToast("\u5df2\u5728\u4e0b\u8f7d\u5217\u8868\u4e2d");
                                // Record exists: for each node missing on disk, resume its downMap
                                // entry (keyed by course name + nodeID) unless its state is 1, or
                                // start a new download when there is no entry.
                                for (int i = 0; i < nodeList.size(); i++) {
                                    Node node = nodeList.get(i);
                                    Log.e("down", node.toString());

                                    String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
                                    boolean downloaded = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + "/" + info.getCourse_Name() + "/" + node.getNodeID() + "." + extensionName);
                                    if (!downloaded) {
                                        DownFileInfo mdownFileInfo = MyApplication.downMap.get(info.getCourse_Name() + node.getNodeID());
                                        if (mdownFileInfo != null) {
                                            if (mdownFileInfo.getState() != 1) {
                                                DownManager.getInstance().download(mdownFileInfo);
                                            }
                                        } else {
                                            DownFileInfo downFileInfo = new DownFileInfo(info.getCourse_Name(), node, "http://www.course-platform.example/" + node.getMp4());
                                            downFileInfo.setState(2);
                                            DownManager.getInstance().download(downFileInfo);
                                        }
                                    }

                                }
                            }
                        }

                    } else {
                        Toast.makeText(PlayVideoActivity.this, "\u89c6\u9891\u7c7b\u578b\u4e0d\u6b63\u786e", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(PlayVideoActivity.this, "\u6ca1\u6709\u53ef\u4ee5\u4e0b\u8f7d\u7684\u89c6\u9891", Toast.LENGTH_LONG).show();
                }

            }
        });
        // playVideo runs after the adapter and click handlers exist; the completion listener is
        // installed right after.
        playVideo(info);
        init_node_video();

        // Login polling needs both a network and a logged-in user; the thread runs until the
        // account is reported elsewhere or the activity is destroyed.
        if (NetworkStatus.getNetWorkStatus(this) > 0 && MyApplication.myUser != null) {
            new CheckLoginThread(PlayVideoActivity.this).start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the course as downloaded once every video file is on disk
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean hasDownloadRecord = (downCourseIndoDao.findCourseInfo(info.getCourse_Name()) != null);
                if (hasDownloadRecord) {
                    String filePath = GobalConstants.URL.downrootPath + "/" + info.getCourse_Name();
                    // mp4Num stays 0 for nstdc/scorm courses, so the mp4Num != 0 check below never
                    // sets isDown for them in this thread.
                    int mp4Num = 0;
                    int nodeNum = 0;
                    if (info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm")) {
                        nodeNum = 1;
                    } else if (info.getCourseType().equals("jyzxnews")) {
                        if (nodeList.size() > 0) {
                            Node node = nodeList.get(0);
                            if (node != null && node.getMp4() != null) {
                                String extensionName = Filehelper.getInstance().getExtensionName(node.getMp4());
                                // Counts files in the course folder that share the first node's
                                // extension; this is compared with the expected node count.
                                mp4Num = Filehelper.getInstance().GetMp4Num(filePath, extensionName);
                            }
                        }
                        // The node list stored in info at download time is preferred; the
                        // currently loaded list is used only when info has none.
                        if (info.getNodeList() == null) {
                            nodeNum = nodeList.size();
                        } else {
                            nodeNum = info.getNodeList().size();
                        }

                    }
                    // Five files for five nodes marks the course finished in downFinishDao (once)
                    // and sets isDown; four of five leaves it unchanged.
                    if (mp4Num == nodeNum && mp4Num != 0) {
                        boolean finishCourse = downFinishDao.findFinishCourse(info.getCourse_Name());
                        if (!finishCourse) {
                            downFinishDao.addFinishCourse(MyApplication.myUser.getUserID(), info.getCourse_Name());
                        }
                        isDown = true;
                    }
                    CommonUtil.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDown) {
                                down.setBackgroundResource(R.drawable.video_hasdown);
                            }
                        }
                    });
                }
            }
        }).start();

        // Shown on every resume when the network status is above 0 but not 2; its negative button
        // finishes the activity.
        NoWifiAlert(this);

        // Resume from the locally stored progress
        if (!(info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm"))) {

            if (info.getCourseType().equals("jyzxnews")) {
                if (null != node && null != node.getNodeID()) {
                    int progress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID() + "");
                    if (progress == -1) {
                        progress = 0;
                    }
                    videoControlView.seekTo(progress);
                }
            }


        } else {
            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            if (progress == -1) {
                progress = 0;
            }
            videoControlView.seekTo(progress);
        }
        // Playback restarts after the seek, undoing the pause done in onPause.
        videoControlView.videoView.start();

    }

    /**
     * Starts playback of the given course.
     *
     * @param info
     */
    public void playVideo(CourseInfo info) {
        // Single-video courses: choose a local or streamed source, decide whether seeking is
        // allowed and, offline, apply the stored position.
        if (info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm")) {
            videoControlView.setUpdateSigleTime(info, info.getCourseType(), info.getCourse_Name(), info.getCourse_Number() + "", null);
            String extensionName = Filehelper.getInstance().getExtensionName(info.getONLINE_URL());
            // A downloaded single video is stored under the course folder with the course name as
            // file name and the online URL's extension.
            boolean downloaded = Filehelper.getInstance().fileIsExists(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + "." + extensionName);
            if (downloaded) {
                videoControlView.start(GobalConstants.URL.downrootPath + info.getCourse_Name() + "/" + info.getCourse_Name() + "." + extensionName);
            } else {
                videoControlView.start(uriHead + info.getONLINE_URL());
            }
            // Seeking is only allowed once the course is complete
            if (info.getCurrentProgress().contains("100")) {
                videoControlView.videoSeekBar.setEnabled(true);
            } else {
                videoControlView.videoSeekBar.setEnabled(false);
            }

            // Offline: resume from the locally stored progress
            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) <= 0) {
                int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
                videoControlView.videoView.seekTo(progress);
            }

        } else if (info.getCourseType().equals("jyzxnews")) {
            // Offline: use the node list stored with the course
            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) <= 0) {
                nodeList = info.getNodeList();
                infoTotal.setNodeList(nodeList);
                nodeItemAdapter.setData(nodeList);
                if (intentPosition != -1) {
                    node = nodeList.get(intentPosition);
                    nodePosition = intentPosition;
                } else {
                    int position = vedioProgressDao.findPosition(info.getCourse_Name());
                    if (position != -1) {
                        node = nodeList.get(position);
                        nodePosition = position;
                    }
                }
                // auto lets the programmatic click start the chosen node even though node already
                // equals it.
                auto = true;
                nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));

            }

        } else {
            Toast.makeText(this, "\u89c6\u9891\u7c7b\u578b\u4e0d\u6b63\u786e", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNstdcList(List<CourseInfo> courseInfos) {

        // Only the first record is read. Its LastLocation is in seconds: "300" becomes 300000 ms.
        // The larger of that and the local progress wins, and a local -1 loses to any server
        // value.
        if (courseInfos != null && courseInfos.get(0) != null) {

            if (TextUtils.isEmpty((courseInfos.get(0)).getLastLocation())) {
                lastLocation = 0;
            } else {
                lastLocation = Integer.parseInt((courseInfos.get(0)).getLastLocation()) * 1000;
            }
            // Resume from the further of the server and local positions
            int progress = nstdcProgressDao.findProgress(info.getCourse_Number());
            int resumeLocation = (lastLocation > progress ? lastLocation : progress);
            Log.e("\u5355\u89c6\u9891\u7eed\u64ad", "progress" + progress + "--" + "nestLocation" + resumeLocation);
            videoControlView.videoView.seekTo(resumeLocation);

        }

    }

    @Override
    public void onNodeList(List<Node> nodeLists, List<UserStudyInfoList> userStudyInfoLists) {

        // The list, infoTotal and adapter are set before the progress is computed and before the
        // click, because both read the new list.
        if (nodeLists != null) {
            nodeList = nodeLists;
            infoTotal.setNodeList(nodeList);
            nodeItemAdapter.setData(nodeLists);
            getProgress_moreVideo(infoTotal);
            // userStudyInfoLists must hold at least one element; the code reads element 0 without
            // a size check.
            Log.e("\u591a\u89c6\u9891lastNOde", userStudyInfoLists.get(0).getLastNodeID() + "lastLocation" + userStudyInfoLists.get(0).getLastLocation());

            // Continue with the last watched node, or the first one
            for (int i = 0; i < nodeLists.size(); i++) {
                if (userStudyInfoLists.get(0).getLastNodeID() == null || userStudyInfoLists.get(0).getLastNodeID().equals("")) {
                    node = nodeLists.get(0);
                    nodePosition = 0;
                    break;
                } else {
                    if (nodeLists.get(i).getNodeID().equals(userStudyInfoLists.get(0).getLastNodeID())) {
                        node = nodeLists.get(i);
                        Log.e("\u7b2c\u4e00\u6b21\u64ad\u653enode", node.toString());
                        nodePosition = i;
                        break;
                    }
                }

            }
            auto = true;
            // Starts the chosen node through the same click handler a user tap would use.
            nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));
        } else {
            Toast.makeText(this, "\u65e0\u8bfe\u7a0b\u6587\u4ef6\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    public void init_node_video() {

        // On completion the node is marked "C" and the list refreshed. With 5 nodes and
        // nodePosition 2, playback moves to index 3; at index 4 it stops. Because auto is false
        // and node is still the finished one, the click handler saves its progress before
        // switching.
        videoControlView.setVideoCompelteListener(new CallBack.VideoCompelteInterface() {
            @Override
            public void VideoCompelteListener() {
                if (node != null) {
                    node.setStatus("C");
                    nodeItemAdapter.notifyDataSetChanged();
                    // Move on to the next node
                    if ((nodePosition != -1) && (nodePosition + 1) < nodeItemAdapter.getCount()) {
                        nodePosition++;
                        videoControlView.progressBar.setVisibility(View.VISIBLE);
                        Toast.makeText(PlayVideoActivity.this, "\u6b63\u5728\u51c6\u5907\u4e0b\u4e00\u4e2a\u7ae0\u8282", Toast.LENGTH_SHORT).show();
                        nodeListView.performItemClick(nodeListView.getChildAt(nodePosition), nodePosition, nodeListView.getItemIdAtPosition(nodePosition));
                        videoControlView.startNextVideo();
                    }
                }
                // For single-video courses, finishing the video shows full progress and unlocks
                // seeking for rewatching.
                if (info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm")) {
                    speed.setText("\u8fdb\u5ea6:100%");
                    videoControlView.videoSeekBar.setEnabled(true);
                }

            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the menu and details and goes fullscreen; portrait restores them and
        // gives the video view back the height measured on the first landscape switch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (hight == 0) {
                hight = videoControlView.getMeasuredHeight();
            }
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setFullScreen();
            menu.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoControlView.setNormalScreen(hight);
            menu.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pausing first freezes getCurrentPosition for every save below.
        videoControlView.videoView.pause();

        // Without a logged-in user no progress is saved, since each DAO insert needs the user ID.
        if (MyApplication.myUser == null) {
            return;
        }

        // Multi-node course: store the current node's progress and sync it
        if (nodeItemAdapter.getNodeList() != null && nodeItemAdapter.getNodeList().size() > 0) {

            if (node == null) {
                return;
            }
            node.setTime("" + videoControlView.videoView.getCurrentPosition() / 1000);
            infoTotal.setLastNodeID(node.getNodeID());
            infoTotal.setLastLocation(node.getTime());
            Log.i("yk", "vvDestoryTime:" + videoControlView.videoView.getCurrentPosition() / 1000);
            Log.i("yk", "ykvideoDestoryTime==" + node.getTime());
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
            String date = sDateFormat.format(new java.util.Date());
            // Dashes in the date part become slashes; the wide gap before the time is kept as
            // formatted.
            date = date.replace("-", "/");
            node.setDate(date);
            Log.e("onpause", nodePosition + node.getNodeID());
            // -1 from the DAO means no row yet, so a row is added; otherwise the stored
            // millisecond position is overwritten.
            int progress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
            if (progress != -1) {
                nodeProgressDao.updateNodeProgress(info.getCourse_Number(),
                        node.getNodeID(), videoControlView.videoView.getCurrentPosition());
            } else {
                nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "",
                        info.getCourse_Number(), node.getNodeID(), videoControlView.videoView.getCurrentPosition());
            }
            new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();

        }

        // Single-video course: upload the position as HHmmss and store it locally
        if (info.getCourseType().equals("nstdc") || info.getCourseType().equals("scorm")) {
            long ms = videoControlView.videoView.getCurrentPosition();
            int progress = videoControlView.videoView.getCurrentPosition();
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            String hms = formatter.format(ms - TimeZone.getDefault().getRawOffset());
            String uptime = hms.replace(":", "").replace(" ", "");
            Log.i("aloneuptime", "ms==" + ms + " hms==" + hms + "uptime==" + uptime);
            // netStatus is stored with the progress row, so the local record shows whether the
            // upload was attempted online.
            String netStatus = "offline";
            if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0) {
                netStatus = "online";
                try {

                    // Each request field is encrypted separately before the call; the response
                    // body is read but not used.
                    String UserIDen=Operator.getInstance().encrypt(MyApplication.myUser.getUserID());
                    String courseNumberEn=Operator.getInstance().encrypt(info.getCourseNumber());
                    String TimeNodeen=Operator.getInstance().encrypt(uptime);

                    Call<String> stringCall = AppClient.retrofit().create(ResponseInfoApi.class).UploadTimeNode("UploadTimeNode", UserIDen, courseNumberEn, TimeNodeen);
                    stringCall.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            String body = response.body();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // Update the existing row, or insert one when the DAO reports -1.
            if (nstdcProgressDao.findProgress(info.getCourse_Number()) != -1) {
                nstdcProgressDao.updateProgress(info.getCourse_Number(), progress, uptime, netStatus);
            } else {
                nstdcProgressDao.addNstdcProgress(MyApplication.myUser.getUserID(), info.getCourse_Number(), progress, uptime, netStatus);
            }
        }
    }


    // Percentage of completed nodes
    public void getProgress_moreVideo(UserStudyInfoList infop) {
        int count = 0;
        for (int i = 0; i < infop.getNodeList().size(); i++) {
            Log.i("nodeStatus", infop.getNodeList().get(i).getStatus());
            if (infop.getNodeList().get(i).getStatus().equals("C")) {
                count++;
            }
        }
        float progress = (float) count / infop.getNodeList().size() * 100;
        DecimalFormat df = new DecimalFormat("#.00");
        String result = df.format(progress);
        infoTotal.setCurrentProgress(result);
    }


    /**
     * Saves the node being left on a worker thread, then starts the upload with that node as the
     * last watched one.
     */
    private class SaveNodeProgressThread extends Thread {
        UserStudyInfoList infoTotal;
        CourseInfo info;
        Node node;
        int currentPosition;

        public SaveNodeProgressThread(UserStudyInfoList infoTotal, CourseInfo info, Node node, int currentPosition) {
            this.infoTotal = infoTotal;
            this.info = info;
            this.node = node;
            this.currentPosition = currentPosition;

        }

        @Override
        public void run() {
            int progress = nodeProgressDao.findNodeProgress(info.getCourse_Number(), node.getNodeID());
            if (progress != -1) {
                // The stored progress never moves backwards: with 200000 stored and 150000
                // current, 200000 is kept.
                int seekPosition = progress > currentPosition ? progress : currentPosition;
                nodeProgressDao.updateNodeProgress(info.getCourse_Number(), node.getNodeID(), seekPosition);
            } else {
                nodeProgressDao.addNodeProgress(MyApplication.myUser.getUserID(), "", info.getCourse_Number(), node.getNodeID(), currentPosition);
            }
            infoTotal.setLastNodeID(node.getNodeID());
            // node's time was set in seconds on the UI thread before this thread started, so the
            // last location matches the saved position.
            infoTotal.setLastLocation(node.getTime());
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
            String date = sDateFormat.format(new java.util.Date());
            date = date.replace("-", "/");
            node.setDate(date);
            new PostUserStudyInfoListThread(infoTotal, node, info.getCourseName()).start();

        }
    }

    // Sends the study record online, or stores it locally when offline
    class PostUserStudyInfoListThread extends Thread {

        private List<Node> NodeTempList;
        private UserStudyInfoList infoTotal;
        private Node node;
        private String CourseName;

        public PostUserStudyInfoListThread(UserStudyInfoList infoTotal, Node node, String CourseName) {
            this.infoTotal = infoTotal;
            this.node = node;
            this.CourseName = CourseName;
        }


        @Override
        public void run() {
            // The percentage comes from the adapter's full list, because infoTotal's own list is
            // replaced with one node further down.
            List<Node> mnodeList = nodeItemAdapter.getNodeList();

            int count = 0;
            for (int i = 0; i < mnodeList.size(); i++) {
                if (mnodeList.get(i).getStatus().equals("C")) {
                    count++;
                }
            }
            float progress = (float) count / mnodeList.size() * 100;
            DecimalFormat df = new DecimalFormat("#.00");
            String result = df.format(progress);
            infoTotal.setCurrentProgress(result);
            // A node without a date or time carries no position, so nothing is sent or stored.
            if (node.getDate().equals("") || node.getTime().equals("")) {
                return;
            } else {

                node.setLength("13");
                if (node.getStatus() == null || node.getStatus().equals("")) {
                    // A node with no status is sent as "S"; a finished node keeps "C".
                    node.setStatus("S");
                }

                NodeTempList = new ArrayList<>();
                NodeTempList.add(node);
                // From here infoTotal's node list holds only this node, which is what the request
                // body contains.
                infoTotal.setNodeList(NodeTempList);
                if (MyApplication.myUser != null) {

                    if (NetworkStatus.getNetWorkStatus(PlayVideoActivity.this) > 0) {
                        try {
                            SyncUserStudyData syncData = new SyncUserStudyData();
                            // The body is one UserStudyInfoList wrapped in SyncUserStudyData,
                            // serialized with Gson and then encrypted along with the user ID and
                            // course number.
                            syncData.setTotalCount(1);
                            List<UserStudyInfoList> studyInfoLists = new ArrayList<>();
                            studyInfoLists.add(infoTotal);
                            syncData.setUserStudyInfoList(studyInfoLists);
                            Log.e("PostStudyInfo\u52a0\u5bc6\u524d", "id" + MyApplication.myUser.getUserID() + "num" + info.getCourseNumber() + "syncdate:" + syncData.toString());

                            Gson gson = new Gson();
                            String json = gson.toJson(syncData);

                            String courseListen;
                            String useIden;
                            String coursenum;
                            try {
                                courseListen = Operator.getInstance().encrypt(json);
                                useIden=Operator.getInstance().encrypt(MyApplication.myUser.getUserID());
                                coursenum=Operator.getInstance().encrypt(info.getCourse_Number());

                                Call<String> syncUserStudyDataCall = AppClient.retrofit().create(ResponseInfoApi.class).SyncUserStudyData("SyncUserStudyData", useIden, coursenum, courseListen);

                                syncUserStudyDataCall.enqueue(new Callback<String>() {
    
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                    }
    
                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        Log.e("syncUserStudyDataCall", t.toString());
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The offline row is keyed by course name + nodeID; it stores the current
                        // nodePosition and the full adapter list marked "offline".
                        if (vedioProgressDao.isExite(info.getCourse_Name() + node.getNodeID())) {
                            vedioProgressDao.updateVedioProgress(info.getCourseNumber(), info.getCourse_Name() + node.getNodeID(), nodePosition, infoTotal, nodeItemAdapter.getNodeList(), "offline");

                        } else {
                            vedioProgressDao.insertVedioProgress(MyApplication.myUser.getUserID(), info.getCourseNumber(), info.getCourse_Name() + node.getNodeID(), nodePosition, infoTotal, nodeItemAdapter.getNodeList(), "offline");
                        }
                    }

                }
            }
        }
    }

    // Polls the login status every 30 seconds until the account is logged in elsewhere
    class CheckLoginThread extends Thread {
        private Context context;
        private Handler handler;

        /**
         * The Handler is created on the constructing thread, the UI thread in initdata, so the
         * runnable posted from run executes there.
         */
        public CheckLoginThread(Context context) {
            this.context = context;
            handler = new Handler();
        }

        @Override
        public void run() {
            // A result of "0" ends polling; null or any other result waits 30 seconds and asks
            // again. Clearing Activity_Survive also ends the loop after the current sleep.
            while (Activity_Survive) {
                try {
                    String resultStr = new CheckLoginStatus(MyApplication.myUser.getUserID(), AppUtils.getImei()).connect();
                    if (resultStr == null || !resultStr.equals("0")) {
                        Thread.sleep(30000);
                    } else {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After a detected login, playback is paused, onPause saves the progress and
                    // the dialog is shown; if the activity was destroyed meanwhile, only a log
                    // line is written.
                    if (Activity_Survive) {
                        videoControlView.videoView.pause();
                        onPause();
                        showDialog();
                    } else {
                        Log.i("PlayVideoActivity", "one Thread is stoped");
                    }
                }
            });
        }
    }

    /**
     * Uploads the user's time node for a course through UploadTimeNode on its own thread.
     */
    class UpLoadTimeThread extends Thread {
        String upTime;
        String CourseNumber;
        Handler handler;

        public UpLoadTimeThread(String upTime, String CourseNumber) {
            this.upTime = upTime;
            this.CourseNumber = CourseNumber;
            handler = new Handler();
        }

        @Override
        public void run() {
            new UploadTimeNode(MyApplication.myUser.getUserID(), CourseNumber, upTime).connect();
        }
    }

    public void showDialog() {
        // The dialog is not cancelable, so its single button is the only way out.
        AlertDialog.Builder builder_mobile = new AlertDialog.Builder(this).
                setTitle("\u60a8\u7684\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u4e0a\u767b\u5f55").setCancelable(false).
                setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Cancel running downloads, clear the login and return to the login screen
                        Iterator iterator = MyApplication.downloadInfoMap.values().iterator();
                        while (iterator.hasNext()) {
                            org.xutils.common.Callback.Cancelable cancelable = (org.xutils.common.Callback.Cancelable) iterator.next();
                            if (cancelable != null) {
                                cancelable.cancel();
                            }
                        }
                        UserPreferences userPreferences = new UserPreferences();
                        userPreferences.clearPreferences(PlayVideoActivity.this);
                        dialog.dismiss();
                        Intent intent = new Intent(PlayVideoActivity.this, LoginActivity.class);
                        startActivity(intent);
                        PlayVideoActivity.this.finish();
                        MyApplication.removeAllActivity();

                    }

                });

        dialog = builder_mobile.show();
    }

    /**
     * Shown only when the network status is above 0 and not 2. The positive button just dismisses;
     * the negative one dismisses and finishes the activity.
     */
    public void NoWifiAlert(Context context) {
        if (NetworkStatus.getNetWorkStatus(context) != 2 && NetworkStatus.getNetWorkStatus(context) > 0) {
            new AlertDialog.Builder(context)
                    .setTitle("\u8b66\u544a")
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("\u76ee\u524d\u7f51\u7edc\u72b6\u6001\u4e3a:\u6570\u636e\u6d41\u91cf\uff0c\u662f\u5426\u7ee7\u7eed\u64ad\u653e\u89c6\u9891?")
                    .setCancelable(false)
                    .setPositiveButton("\u7ee7\u7eed\u64ad\u653e",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("\u6682\u4e0d\u64ad\u653e",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    finish();

                                }
                            })
                    .show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops CheckLoginThread's loop and keeps its posted runnable from showing a dialog on a
        // destroyed activity.
        Activity_Survive = false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait finishes; in landscape it only requests portrait, which pins the
        // activity to portrait and triggers the normal-screen layout. Both cases return false
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
