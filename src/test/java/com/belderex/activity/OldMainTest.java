/*
 * Exercises the old main screen after signIn: its header, the news and notice lists with their
 * pull-down and pull-up paging, the ranking lists, the exam list and the screens its icons start.
 * Helpers read started intents, visible texts and list rows. follow consumes the next started
 * intent and builds that screen, so each test walks from screen to screen in order.
 */
package com.belderex.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import testing.ServerTest;

/** The old main screen as login opens it, its two tabs and the screens its icons open. */
public class OldMainTest extends ServerTest {

    private static MainActivity openMain() {
        signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the activity started last, checked to be of this type and then opened. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Each call consumes one started intent, so calls must follow the order in which the
        // screens were started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent itself, so its extras reach it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The TextView under the view that shows this text, or null. */
    private static View find(View view, String text) {
        // Checks the view itself before its children, depth first, so the first match in child
        // order is returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the rows' views with this id (a pull-to-refresh list's header row skipped). */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Header and footer views are skipped: e.g. 10 articles under one header and one footer
        // give an adapter count of 12, and rows 1 to 10 are read.
        int first = list.getHeaderViewsCount();
        for (int i = first; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Each row is built fresh with no recycled view, so rows off the screen are read too.
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> rows(PullToRefreshListView list, int id) {
        return rows(list.getRefreshableView(), id);
    }

    /** Scrolls to the end of the list and pulls up there. */
    private static void pullUp(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        // Selects the last data row so the list sits at its end when the drag starts: e.g. 10
        // articles with one header and one footer give count 12 and position 10, the last article.
        rows.setSelection(rows.getCount() - 1 - rows.getFooterViewsCount());
        // Lets the list settle on the selection before the gesture.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A negative dy drags up.
        OldCourseTest.pull(list, -300);
    }

    @Test
    public void mainScreenShowsTheUsersNameCreditsAndTheCarousel() {
        MainActivity main = openMain();
        assertEquals("学员:张三", text(main, R.id.username));
        assertEquals("年度考核学分:50", text(main, R.id.planScore));
        assertEquals("已获学分:32.5", text(main, R.id.completeScore));
        assertNotNull(find(main.findViewById(R.id.home_arl), "两学一做"));
    }

    @Test
    public void newsChannelListsItsArticlesPullUpLoadsPageTwoAndARowOpensItsPage() {
        MainActivity main = openMain();
        main.findViewById(R.id.news).performClick();
        ArticleListActivity articles = follow(main, ArticleListActivity.class);
        assertEquals("干教资讯", text(articles, R.id.titie));
        PullToRefreshListView list = articles.findViewById(R.id.pull_to_refresh_listview);
        waitUntil("page 1", () -> rows(list, R.id.title_tv).size() == 10);
        assertEquals("全市干部教育培训工作会议召开", rows(list, R.id.title_tv).get(0));

        pullUp(list);
        // Page 1 has ten articles and the pull-up adds two more, for 12.
        waitUntil("page 2", () -> rows(list, R.id.title_tv).size() == 12);
        assertEquals("第二期干部学习沙龙举行", rows(list, R.id.title_tv).get(11));

        ListView rows = list.getRefreshableView();
        // Adapter position 12 is the 12th article, one past the header row; the click goes to the
        // row's inner layout view.
        rows.getAdapter().getView(12, null, rows).findViewById(R.id.layout).performClick();
        ArticleWebPageActivity page = follow(articles, ArticleWebPageActivity.class);
        WebView web = page.findViewById(R.id.h5_webview);
        assertEquals(server.url() + "/Article/Show/2401.html", shadowOf(web).getLastLoadedUrl());
        // The server must also serve the page the web view loads.
        assertNotNull(server.file("/Article/Show/2401.html"));
    }

    @Test
    public void pullDownReloadsTheArticlesAndAFailedPageIsAskedForAgain() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.news).performClick();
        PullToRefreshListView list = follow(main, ArticleListActivity.class).findViewById(R.id.pull_to_refresh_listview);
        waitUntil("page 1", () -> rows(list, R.id.title_tv).size() == 10);
        // A positive dy drags down, reloading page 1.
        OldCourseTest.pull(list, 300);
        ListView rows = list.getRefreshableView();
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom() + 1); // a frame while it loads
        waitUntil("page 1 again", () -> rows(list, R.id.title_tv).size() == 10);

        // Every article request now fails with HTTP 500, so the pull-up shows the failure toast.
        server.method("getArticleInfoList", req -> StubServer.Resp.text(500, "down"));
        pullUp(list);
        waitUntil("the failure", () -> "没有可供刷新的内容了".equals(ShadowToast.getTextOfLatestToast()));
        // With the server restored, a second pull-up must still bring page 2: the failed page is
        // asked for again rather than skipped.
        server.reset();
        pullUp(list);
        waitUntil("page 2", () -> rows(list, R.id.title_tv).size() == 12);
    }

    @Test
    public void noticesTabListsTheNoticesAndOpensOne() {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_news).performClick();
        // Idling lets the tab's content attach before its list is looked up.
        ShadowLooper.idleMainLooper();
        PullToRefreshListView list = main.findViewById(R.id.pull_to_refresh_listview);
        waitUntil("notices", () -> rows(list, R.id.notice_title).size() == 3);
        assertEquals(asList("关于做好2024年度学分考核工作的通知", "平台系统维护公告", "关于开展干部在线考试的通知"),
                rows(list, R.id.notice_title));

        // Position 2 is the second notice, one past the header row.
        list.getRefreshableView().performItemClick(null, 2, 2);
        NoticeContentActivity notice = follow(main, NoticeContentActivity.class);
        assertEquals("平台系统维护公告", text(notice, R.id.notice_title));
        assertEquals("平台将于5月11日22:00至24:00进行系统维护，届时暂停访问。", text(notice, R.id.notice_content));
    }

    @Test
    public void noticesPullDownReloadsAndPullUpPastTheLastPageSaysSo() {
        MainActivity main = openMain();
        main.findViewById(R.id.tab_news).performClick();
        ShadowLooper.idleMainLooper();
        PullToRefreshListView list = main.findViewById(R.id.pull_to_refresh_listview);
        waitUntil("notices", () -> rows(list, R.id.notice_title).size() == 3);

        // A fourth notice added on the server is what the reload must show.
        server.data().getAsJsonObject("oldMain").getAsJsonArray("notices").add(JsonParser.parseString(
                "{NoticeTitle: '培训时间调整通知', NoticeCreateDate: '2024-05-20 09:00:00', NoticeContent: ''}"));
        OldCourseTest.pull(list, 300);
        waitUntil("reloaded", () -> rows(list, R.id.notice_title).size() == 4);
        assertEquals("培训时间调整通知", rows(list, R.id.notice_title).get(0));

        pullUp(list);
        // The pull-up finds nothing past the notices already shown, so the rows stay at four.
        waitUntil("no more", () -> "已经没有可供刷新的内容了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, rows(list, R.id.notice_title).size());
    }

    @Test
    public void rankingShowsTheStudentClassAndDepartmentLists() {
        MainActivity main = openMain();
        main.findViewById(R.id.ranking).performClick();
        RankingActivity ranking = follow(main, RankingActivity.class);
        ListView list = ranking.findViewById(R.id.rankLv);
        waitUntil("students", () -> rows(list, R.id.rank_name).size() == 6);
        assertEquals(asList("李四", "孙八", "王五", "钱七", "张三", "赵六"), rows(list, R.id.rank_name));
        // Credits are shown as given, e.g. 39.5 with its decimal and 51 without.
        assertEquals(asList("51", "47", "45", "39.5", "32.5", "28"), rows(list, R.id.rank_credit));

        // The class and department buttons refill the same list view.
        ranking.findViewById(R.id.rank_class).performClick();
        waitUntil("classes", () -> rows(list, R.id.rank_name).equals(asList("2024级三班", "2024级一班", "2024级二班")));
        assertEquals(asList("43.3", "41.8", "36.5"), rows(list, R.id.rank_credit));
        ranking.findViewById(R.id.rank_department).performClick();
        waitUntil("departments", () -> rows(list, R.id.rank_name).equals(asList("办公室", "应急管理处", "安全监管处")));
    }

    @Test
    public void newHomeTabsRankingEntryOpensTheRankingScreen() {
        signIn();
        // The newer main screen of another module, built only to reach its ranking entry.
        View home = Robolectric.buildActivity(com.example.module.main.MainActivity.class).setup().get()
                .getWindow().getDecorView();
        View entry = find(home, "学习排行");
        // The text found may sit inside the clickable entry, so the search climbs parents until
        // one has a click listener.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // The application's shadow sees starts from any context, so this check does not depend on
        // which context the entry starts from.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RankingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void questionBankListsTheExams() {
        MainActivity main = openMain();
        main.findViewById(R.id.bookstore).performClick();
        TestListAcitivity exams = follow(main, TestListAcitivity.class);
        ListView list = exams.findViewById(R.id.examLv);
        waitUntil("exams", () -> rows(list, R.id.exam_name).size() == 3);
        assertEquals("2024年安全生产法律法规考试", rows(list, R.id.exam_name).get(0));
        assertEquals("2024-05-20 09:00 至 2024-05-31 18:00", rows(list, R.id.exam_time).get(0));
    }

    @Test
    public void everyOtherIconOpensItsScreen() {
        MainActivity main = openMain();
        // Granted before any click, so a screen that checks for fine location finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Object[][] icons = {
                {R.id.mycourse, MyCourseActivity.class},
                {R.id.coursecenter, CourseListAcitivity_zk.class},
                {R.id.studyguide, VideoListActivity.class},
                {R.id.home_notice, ArticleListActivity.class},
                {R.id.beautiful_TX, ArticleListActivity.class},
                {R.id.offlineStudy, DownloadActivity.class},
                {R.id.classTrain, TrainingActivity.class},
                {R.id.icon_search, SearchActivity.class},
        };
        List<Intent> started = new ArrayList<>();
        for (Object[] icon : icons) {
            main.findViewById((Integer) icon[0]).performClick();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) icon[1];
            // peek leaves the intent in place for follow, which then consumes it. started keeps
            // the icons' order, so index 2 is the studyguide intent.
            started.add(shadowOf(main).peekNextStartedActivity());
            // Building each screen checks its type and runs its setup.
            follow(main, type);
        }
        // Extras are checked by index: 2 studyguide, 3 home_notice, 4 beautiful_TX and 7
        // icon_search.
        assertEquals("82", started.get(2).getStringExtra("Channel_id"));
        assertEquals("精品微课", started.get(2).getStringExtra("Channel_Name"));
        assertEquals(asList("19", "干教动态"), asList(started.get(3).getStringExtra("Channel_id"), started.get(3).getStringExtra("title")));
        assertEquals(asList("25", "美丽泰兴"), asList(started.get(4).getStringExtra("Channel_id"), started.get(4).getStringExtra("title")));
        assertEquals("course", started.get(7).getStringExtra("search"));

        main.findViewById(R.id.olinetest).performClick();
        // This icon shows a toast and starts no screen.
        assertEquals("功能正在建设中...", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.new_course).performClick();
        // Every earlier intent was consumed by follow, so null means this icon started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
