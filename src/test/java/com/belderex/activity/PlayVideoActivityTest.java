/*
 * Drives the course video player end to end under Robolectric against the test server. Each test
 * opens a course from the micro-lesson list, registers fake 4-second media at the stream URLs, and
 * advances the main looper to simulate watching. Progress is then read back from the local DAOs
 * and from the server's stored user-course records. A second player opened on the same intent
 * checks that playback resumes at the stored second. Every media player the app creates is
 * collected in one shared list, and every player activity built is tracked so the @After method
 * can tear down any still alive; the remaining tests cover a resumed download played offline,
 * missing study data, row reuse in the download list and an account taken over by another device.
 */
package com.belderex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.CourseInfo;
import com.belderex.bean.Node;
import com.belderex.db.DownCourseIndoDao;
import com.belderex.db.NodeProgressDao;
import com.belderex.db.NstdcProgressDao;
import com.belderex.downmanager.DownFileInfo;
import com.belderex.http.GobalConstants;
import com.belderex.http.UpdateLoginStatus;
import com.belderex.view.VideoControlView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlayVideoActivityTest extends OldCourseTest {
    /**
     * Filled in creation order by the create listener set in videos(), so the last entry is the
     * newest player; a test clears it before reopening so that index 0 again means the first
     * player of the new activity.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The player's intent, from a tap on the course in the micro-lesson list as the home screen opens it. */
    private Intent playerIntent(String title) {
        // The extras select the channel whose list holds the course titles the tests tap; that
        // list fills asynchronously, hence the wait on its titles before tapping.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("Channel_id", "82").putExtra("Channel_Name", "精品微课");
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        PullToRefreshListView rows = list.findViewById(R.id.pull_to_refresh_listview);
        waitUntil("courses", () -> titles(rows).contains(title));
        tapCourse(rows, title);
        // The tap starts the player from the list activity, so the next started intent is exactly
        // what the app hands to PlayVideoActivity.
        return shadowOf(list).getNextStartedActivity();
    }

    /** Registers a 4 s video at each source, and keeps the media players the app makes. */
    private void videos(String... sources) {
        for (String source : sources) {
            // MediaInfo(4000, 0) gives a 4000 ms duration with no preparation delay, so advancing
            // the looper 4100 ms runs one video to its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(4000, 0));
        }
        // The create listener is static on ShadowMediaPlayer; each call replaces it with one that
        // appends to the same list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Waits until the last media player made plays. */
    private ShadowMediaPlayer playing() {
        // Emptiness is checked first so get(size - 1) cannot throw before the app has created any
        // player.
        waitUntil("playing", () -> !players.isEmpty() && players.get(players.size() - 1).isReallyPlaying());
        return players.get(players.size() - 1);
    }

    private static int position(PlayVideoActivity player) {
        // The position comes from the inner video view of the VideoControlView; callers divide by
        // 1000 and compare whole seconds, since looper steps do not land on exact milliseconds.
        return ((VideoControlView) player.findViewById(R.id.common_videoView)).videoView.getCurrentPosition();
    }

    private JsonObject record(String userId, String course) {
        // Scans the server's oldCourses.userCourses array for the user and course number; null
        // means the app's upload has not arrived yet, which the waitUntil conditions below depend
        // on.
        for (JsonElement e : server.data().getAsJsonObject("oldCourses").getAsJsonArray("userCourses")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("UserID").getAsString().equals(userId) && r.get("CourseNumber").getAsString().equals(course)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Holds every controller built through player(), reopened ones included, for closePlayers to
     * finish.
     */
    private final List<ActivityController<PlayVideoActivity>> opened = new ArrayList<>();

    /** Opens the player; each is destroyed after the test, which ends its login-check thread. */
    private ActivityController<PlayVideoActivity> player(Intent intent) {
        ActivityController<PlayVideoActivity> controller = Robolectric.buildActivity(PlayVideoActivity.class, intent);
        opened.add(controller);
        return controller;
    }

    @After
    public void closePlayers() {
        for (ActivityController<PlayVideoActivity> controller : opened) {
            // Controllers a test already destroyed itself are skipped, so the lifecycle is not
            // driven a second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    @Test
    public void nodeCoursePlaysNodeByNodeStoresWhereItStoppedAndResumesThere() {
        signIn();
        Intent intent = playerIntent("微课：演讲技巧");
        // Node videos share this prefix plus a node index; the strings must equal the app's data
        // source exactly, doubled slash included, or the shadow player has no media info for them.
        String stream = server.url() + "//video/c8202_";
        videos(stream + "1.mp4", stream + "2.mp4");
        ActivityController<PlayVideoActivity> controller = player(intent).setup();
        ShadowMediaPlayer first = playing();
        assertEquals(DataSource.toDataSource(stream + "1.mp4"), first.getDataSource());

        // 4100 ms passes the 4000 ms duration, so the first node completes and the app moves on to
        // the second.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        waitUntil("second node playing", () -> players.size() == 2 && players.get(1).isReallyPlaying());
        // The finished node is sent on its own: let it arrive before the pause sends the next one.
        waitUntil("finished node stored", () -> record("zhangsan", "C8202") != null);
        assertEquals(DataSource.toDataSource(stream + "2.mp4"), players.get(1).getDataSource());
        ListView nodes = controller.get().findViewById(R.id.nodeListView);
        // The finished node shows up both in the adapter's Node, with status C, and in the label
        // of its rendered row.
        assertEquals("C", ((Node) nodes.getAdapter().getItem(0)).getStatus());
        assertEquals("已学完", ((TextView) nodes.getAdapter().getView(0, null, nodes).findViewById(R.id.node_state)).getText());
        // Two more seconds into node two set the stop position checked below: about 2000 ms, and
        // 2000 / 1000 = 2.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        // Tearing the activity down is what makes the app save its position locally and on the
        // server.
        controller.pause().stop().destroy();
        // Local node progress is keyed by course and node; 202 is the second node, while the
        // server record's Nodes map holds 201 as the first.
        int stopped = new NodeProgressDao(RuntimeEnvironment.getApplication()).findNodeProgress("C8202", "202");
        assertEquals(2, stopped / 1000);
        // The record may already exist from the finished-node upload, so the wait also requires
        // LastNodeID to have moved on to 202.
        waitUntil("stored on the server", () -> record("zhangsan", "C8202") != null
                && "202".equals(record("zhangsan", "C8202").get("LastNodeID").getAsString()));
        JsonObject stored = record("zhangsan", "C8202");
        // LastLocation is stored in whole seconds, matching stopped / 1000.
        assertEquals("2", stored.get("LastLocation").getAsString());
        assertEquals("C", stored.getAsJsonObject("Nodes").getAsJsonObject("201").get("Status").getAsString());

        players.clear();
        PlayVideoActivity again = player(intent).setup().get();
        ShadowMediaPlayer resumed = playing();
        assertEquals(DataSource.toDataSource(stream + "2.mp4"), resumed.getDataSource());
        // Resume must land in the same second as the saved stop; for example, 2040 ms and 2900 ms
        // both give 2.
        assertEquals(stopped / 1000, position(again) / 1000);
    }

    @Test
    public void singleVideoStoresWhereItStoppedAndResumesThere() {
        signIn();
        Intent intent = playerIntent("微课：时间管理");
        videos(server.url() + "//video/c8203.mp4");
        ActivityController<PlayVideoActivity> controller = player(intent).setup();
        playing();
        // 3000 ms into the 4000 ms video stops it before the end, so the stored position is 3 s.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        controller.pause().stop().destroy();
        // Single-video progress lives in a separate DAO keyed only by course number.
        int stopped = new NstdcProgressDao(RuntimeEnvironment.getApplication()).findProgress("C8203");
        assertEquals(3, stopped / 1000);
        waitUntil("stored on the server", () -> record("zhangsan", "C8203") != null);
        assertEquals("3", record("zhangsan", "C8203").get("LastLocation").getAsString());

        // Reopening the same intent must seek back to the stored 3 s.
        PlayVideoActivity again = player(intent).setup().get();
        playing();
        assertEquals(stopped / 1000, position(again) / 1000);
    }

    @Test
    public void downloadedCourseIsOnDiskListedInTheDownloadsAndPlaysOffline() throws Exception {
        signIn();
        Intent intent = playerIntent("微课：公文写作");
        PlayVideoActivity player = player(intent).setup().get();
        // An earlier download broke off after 1000 bytes: it goes on from there (Range).
        File dir = new File(GobalConstants.URL.downrootPath, "微课：公文写作");
        dir.mkdirs();
        Files.write(new File(dir, "微课：公文写作.mp4.tmp").toPath(), new byte[1000]);
        player.findViewById(R.id.down).performClick();
        File file = new File(dir, "微课：公文写作.mp4");
        waitUntil("downloaded", file::isFile);
        byte[] whole = server.file("/video/c8201.mp4");
        byte[] got = Files.readAllBytes(file.toPath());
        // The leading 1000 zero bytes survive, so the file was extended, not fetched again, and
        // the rest must equal the server file from offset 1000.
        assertArrayEquals(new byte[1000], Arrays.copyOf(got, 1000));
        assertArrayEquals(Arrays.copyOfRange(whole, 1000, whole.length), Arrays.copyOfRange(got, 1000, got.length));

        ARouter.getInstance().build("/down/DownVideoActivity").navigation();
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        ListView courses = downloads.findViewById(R.id.downCourse_listview);
        View row = courses.getAdapter().getView(0, null, courses);
        assertEquals("微课：公文写作", ((TextView) row.findViewById(R.id.coursename_tv)).getText());
        // One of one files cached for the course.
        assertEquals("缓存数 1/1", ((TextView) row.findViewById(R.id.download_num)).getText());
        row.performClick();
        DownNodeActivity files = Robolectric.buildActivity(DownNodeActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        ListView fileList = files.findViewById(R.id.downNode_listview);
        View fileRow = fileList.getAdapter().getView(0, null, fileList);
        // The file row must report the download as complete before it is played.
        assertEquals("下载完成", ((TextView) fileRow.findViewById(R.id.button)).getText());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the device offline, so the row tap must play the local file
        // path.
        shadowOf(network).setActiveNetworkInfo(null);
        videos(file.getPath());
        fileRow.performClick();
        player(shadowOf(files).getNextStartedActivity()).setup();
        assertEquals(DataSource.toDataSource(file.getPath()), playing().getDataSource());
    }

    @Test
    public void coursesWithoutStudyDataOpenWithoutCrashing() {
        signIn();
        Intent nodes = playerIntent("微课：演讲技巧");
        // The study-data call returns an empty list, so the node course has no nodes and must show
        // a toast instead of crashing.
        server.method("SyncUserStudyData", req -> "{\"totalCount\":0,\"UserStudyInfoList\":[]}");
        player(nodes).setup();
        waitUntil("no nodes", () -> "无课程文件！".equals(ShadowToast.getTextOfLatestToast()));

        // The course's record has no last location: it plays from the start.
        Intent single = playerIntent("微课：时间管理");
        // This course record has no LastLocation field, so there is no stored position to seek to.
        server.method("getUserCourseInfo", req -> "{\"courseInfoList\":[{\"CourseNumber\":\"C8203\",\"CourseType\":\"nstdc\"}]}");
        videos(server.url() + "//video/c8203.mp4");
        // The tasks gathered by holdTasks are run explicitly only after setup returns.
        List<Runnable> tasks = holdTasks();
        PlayVideoActivity player = player(single).setup().get();
        runTasks(tasks);
        playing();
        // With no stored location, playback starts in second 0.
        assertEquals(0, position(player) / 1000);
    }

    @Test
    public void aNodeNotStartedCanBeStartedInARowThatShowedAFinishedOne() throws Exception {
        CourseInfo course = new CourseInfo();
        course.setCourse_Name("两节课");
        ArrayList<DownFileInfo> files = new ArrayList<>();
        // Builds two node entries for a course inserted straight into the download database.
        for (String id : new String[]{"1", "2"}) {
            Node node = new Gson().fromJson("{\"NodeID\":\"" + id + "\",\"Nodename\":\"第" + id + "节\"}", Node.class);
            files.add(new DownFileInfo("两节课", node, "n.mp4"));
        }
        new DownCourseIndoDao(RuntimeEnvironment.getApplication()).insertDownCoureseInfo("zhangsan", "两节课", course, files);
        File dir = new File(GobalConstants.URL.downrootPath, "两节课");
        dir.mkdirs();
        // Only node 1's file exists on disk, so row 0 shows a finished download with its button
        // disabled.
        new File(dir, "1.mp4").createNewFile();
        DownNodeActivity screen = Robolectric.buildActivity(DownNodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DownNodeActivity.class).putExtra("CourseListInfo", course)).setup().get();
        ListView list = screen.findViewById(R.id.downNode_listview);
        View row = list.getAdapter().getView(0, null, list);
        TextView button = row.findViewById(R.id.button);
        assertFalse(button.isEnabled());
        // Binding row 1 into the view recycled from row 0 must reset the button: node 2 has no
        // file, so it shows the pause label and is enabled again.
        list.getAdapter().getView(1, row, list);
        assertEquals("暂停", button.getText());
        assertTrue(button.isEnabled());
    }

    @Test
    public void loginCheckLogsOutOnceAnotherDeviceHoldsTheAccount() {
        signIn();
        Intent intent = playerIntent("微课：时间管理");
        // Marks the same account as logged in on another device, so the player's login check finds
        // it held elsewhere.
        assertEquals("1", new UpdateLoginStatus("zhangsan", "1", "another-phone").connect());
        ActivityController<PlayVideoActivity> controller = player(intent).setup();
        PlayVideoActivity player = controller.get();
        // The dialog title expected from the login check, written with Unicode escapes.
        String elsewhere = "\u60a8\u7684\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u4e0a\u767b\u5f55";
        waitUntil("log out dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && elsewhere.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent login = shadowOf(player).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(player.isFinishing());
        // The player closes (saving its progress) before the login screen reads the emptied user.
        controller.pause().stop().destroy();
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        // After the player closes, the login screen sees an emptied user whose id is null.
        assertNull(MyApplication.myUser.getUserID());
    }
}
