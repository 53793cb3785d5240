/*
 * Drives both course-centre screens, the search screen and the players against the test server. It
 * covers listing a channel and switching channels through the tree, and keeping a picked channel
 * through a pull and a late answer. It also covers reporting a failed enrolment, searching, and
 * enrolling before the player opens. Screens are built with Robolectric after signIn, and each
 * check waits for the list to show the expected titles, since loading runs asynchronously.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.bean.CourseInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

public class CourseCentreTest extends OldCourseTest {

    @Test
    public void listsTheDefaultChannelThenTheChannelPickedInTheTree() {
        signIn();
        CourseListAcitivity_zk centre = Robolectric.buildActivity(CourseListAcitivity_zk.class).setup().get();
        PullToRefreshListView list = centre.findViewById(R.id.pull_to_refresh_listview);
        // Counting three rows is enough here because the list starts empty. The channel switch
        // below also checks the first title, since channel 82 shows three rows as well.
        waitUntil("channel 68", () -> titles(list).size() == 3);
        assertEquals(Arrays.asList("马克思主义基本原理", "中国特色社会主义理论", "新时代党的建设"), titles(list));

        pickChannel(centre, "精品微课");
        waitUntil("channel 82", () -> titles(list).size() == 3 && titles(list).get(0).equals("微课：公文写作"));
        assertEquals("精品微课", ((TextView) centre.findViewById(R.id.titie)).getText().toString());
    }

    /** Opens the channel tree and taps the channel with this name. */
    private static void pickChannel(Activity centre, String name) {
        ListView tree = centre.findViewById(R.id.channelList);
        // The tree is filled asynchronously, so tapping before it has an adapter would find no
        // rows.
        waitUntil("channel tree", () -> tree.getAdapter() != null);
        centre.findViewById(R.id.icon_classify).performClick();
        int leaf = -1;
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // getView with no recycled view builds each row fresh, so rows off the screen are
            // searched too.
            TextView text = tree.getAdapter().getView(i, null, tree).findViewById(R.id.text);
            if (text.getText().toString().equals(name)) {
                // There is no break: the last row with the name wins, and no match leaves -1 to be
                // clicked.
                leaf = i;
            }
        }
        tree.performItemClick(null, leaf, leaf);
    }

    @Test
    public void aPickedChannelStaysThroughPullsAndLoadsStartedBeforeIt() {
        signIn();
        List<String> micro = Arrays.asList("微课：公文写作", "微课：演讲技巧", "微课：时间管理");
        CourseListAcitivity first = Robolectric.buildActivity(CourseListAcitivity.class).setup().get();
        PullToRefreshListView all = first.findViewById(R.id.pull_to_refresh_listview);
        // The first centre starts with nine courses, not channel 68's three.
        waitUntil("all courses", () -> titles(all).size() == 9);
        pickChannel(first, "精品微课");
        waitUntil("channel 82", () -> titles(all).equals(micro));
        // From here the app's AsyncTasks queue in tasks. The pull's reload then runs only when
        // runTasks does, and the list is checked after every answer is in.
        List<Runnable> tasks = holdTasks();
        // A positive dy drags down, starting a pull-to-refresh of the picked channel.
        pull(all, 300);
        runTasks(tasks);
        assertEquals(micro, titles(all));

        // Channel 68's first page is still on its way when channel 82 is picked.
        CourseListAcitivity_zk centre = Robolectric.buildActivity(CourseListAcitivity_zk.class).setup().get();
        // Runs the first queued load's background work without idling the main looper. Its result
        // is therefore still waiting when the channel is picked, and reaches the screen only
        // during runTasks.
        tasks.remove(0).run();
        pickChannel(centre, "精品微课");
        runTasks(tasks);
        // Channel 82 must remain even though channel 68's answer reaches the screen after the
        // pick.
        assertEquals(micro, titles(centre.findViewById(R.id.pull_to_refresh_listview)));
    }

    @Test
    public void aFailedEnrolmentIsShown() {
        signIn();
        // Every enrolment call now fails with HTTP 500.
        server.method("UpdateUserCourse", req -> StubServer.Resp.text(500, "down"));
        for (Class<? extends Activity> type : Arrays.asList(CourseListAcitivity.class, CourseListAcitivity_zk.class)) {
            // Cleared for each screen so the previous screen's toast cannot satisfy the wait.
            ShadowToast.reset();
            Activity centre = Robolectric.buildActivity(type).setup().get();
            PullToRefreshListView list = centre.findViewById(R.id.pull_to_refresh_listview);
            waitUntil("courses", () -> titles(list).contains("新时代党的建设"));
            tapCourse(list, "新时代党的建设");
            waitUntil("failure", () -> "选课失败".equals(ShadowToast.getTextOfLatestToast()));
            // A failed enrolment must not open the player.
            assertNull(shadowOf(centre).peekNextStartedActivity());
        }
    }

    @Test
    public void searchFindsCoursesByWhatIsTyped() {
        signIn();
        CourseListAcitivity_zk centre = Robolectric.buildActivity(CourseListAcitivity_zk.class).setup().get();
        centre.findViewById(R.id.icon_search).performClick();
        // getNextStartedActivity consumes the intent, and passing it on keeps the search extra for
        // SearchActivity.
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals("course", intent.getStringExtra("search"));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        PullToRefreshListView results = search.findViewById(R.id.pull_to_refresh_listview);
        ((EditText) search.findViewById(R.id.search_et)).setText("微课");
        search.findViewById(R.id.search_bt).performClick();
        waitUntil("results", () -> titles(results).size() == 3);
        ((EditText) search.findViewById(R.id.search_et)).setText("公文");
        search.findViewById(R.id.search_bt).performClick();
        waitUntil("one result", () -> titles(results).equals(Arrays.asList("微课：公文写作")));
        ((EditText) search.findViewById(R.id.search_et)).setText("天文");
        search.findViewById(R.id.search_bt).performClick();
        waitUntil("no result", () -> "没有找到相关课程".equals(ShadowToast.getTextOfLatestToast()));
        // An empty result both shows a toast and clears the rows left by the previous search.
        assertTrue(titles(results).isEmpty());

        // A web course found opens in the web player, from the stand-in server.
        ((EditText) search.findViewById(R.id.search_et)).setText("办公");
        search.findViewById(R.id.search_bt).performClick();
        waitUntil("web course", () -> titles(results).size() == 1);
        tapCourse(results, "办公软件应用");
        PlayH5Activity web = Robolectric.buildActivity(PlayH5Activity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        assertEquals(server.url() + "/h5/c3001.html", shadowOf((WebView) web.findViewById(R.id.h5_webview)).getLastLoadedUrl());
    }

    @Test
    public void enrollingACourseOpensThePlayerOnce() {
        signIn();
        CourseListAcitivity_zk centre = Robolectric.buildActivity(CourseListAcitivity_zk.class).setup().get();
        PullToRefreshListView list = centre.findViewById(R.id.pull_to_refresh_listview);
        waitUntil("courses", () -> titles(list).size() == 3);
        tapCourse(list, "中国特色社会主义理论");
        // The player starts only after the enrolment answer, hence the wait.
        waitUntil("player", () -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent player = shadowOf(centre).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("C1002", ((CourseInfo) player.getSerializableExtra("info")).getCourse_Number());
        // The server now holds C1002 as the user's enrolled course at index 2.
        assertEquals("C1002", server.data().getAsJsonObject("oldCourses").getAsJsonArray("userCourses")
                .get(2).getAsJsonObject().get("CourseNumber").getAsString());

        // The first course centre (reached from nowhere) used to open the player before enrolling too.
        CourseListAcitivity first = Robolectric.buildActivity(CourseListAcitivity.class).setup().get();
        PullToRefreshListView all = first.findViewById(R.id.pull_to_refresh_listview);
        waitUntil("all courses", () -> titles(all).size() == 9);
        tapCourse(all, "微课：公文写作");
        // Checked before any wait, so a player started by the tap itself, ahead of the enrolment
        // answer, would show here.
        assertNull(shadowOf(first).peekNextStartedActivity());
        waitUntil("player", () -> shadowOf(first).peekNextStartedActivity() != null);
        // Four enrolled courses: the server recorded this enrolment as well as C1002.
        assertEquals(4, server.data().getAsJsonObject("oldCourses").getAsJsonArray("userCourses").size());
        assertEquals("C8201", ((CourseInfo) shadowOf(first).getNextStartedActivity().getSerializableExtra("info")).getCourse_Number());
    }
}
