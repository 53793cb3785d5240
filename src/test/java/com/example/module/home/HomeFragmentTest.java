/*
 * Tests MainActivity's home tab against the test server: the header for logged-out and signed-in
 * users, banner links, course tabs, the newest notice, the sign-in scan entry, shortcut entries,
 * pull-to-refresh, the discussion page and the more menu. Views are found by their text or id
 * through recursive helpers over the decor view, and tap climbs from a text to the nearest
 * ancestor with a click listener, so a tap lands where a user's would. Started screens are taken
 * one at a time through next(), and open builds the activity for such an Intent after checking its
 * target, so a test can follow the app from screen to screen.
 */
package com.example.module.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belderex.activity.LoginActivity;
import com.example.module.common.activity.WebActivity;
import com.example.module.courses.activity.SpecialListActivity;
import com.example.trainclass.activity.PxDetailActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.home.activity.CommentActivity;
import com.example.module.home.activity.MessageActivity;
import com.example.module.home.activity.PlayHistoryActivity;
import com.example.module.main.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

public class HomeFragmentTest extends ServerTest {
    /**
     * Titles served by the test data: the newest notice and two banner links, one an article and
     * one a training class.
     */
    private static final String NOTICE = "关于开展安全干部网络培训的通知";
    private static final String ARTICLE_LINK = "全省安全干部网络教育培训动员会召开";
    private static final String TRAINING_LINK = "2024年安全管理干部在线培训班";

    /** The home tab as the app opens it: the main screen's decor view. */
    private static View openHome() {
        // The decor view covers the whole window, so searches reach views inside the main screen's
        // fragments.
        return Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
    }

    private static View open(Class<? extends android.app.Activity> type, Intent intent) {
        // Checking the target first makes a wrong navigation fail here, naming both classes.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get().getWindow().getDecorView();
    }

    private static Intent next() {
        // Consumes the recorded start, so each call yields the next Intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The TextView showing this text, or null. */
    private static TextView text(View view, String text) {
        // Matches the full text exactly, the view before its children, so the first match in tree
        // order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps what shows this text (its nearest view with a click listener). */
    private static void tap(View root, String text) {
        View view = text(root, text);
        // If the text is not on screen, view is null and this line throws NullPointerException,
        // failing the test.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The texts of the shown views with this id, in order. */
    private static List<String> texts(View view, int id) {
        List<String> found = new ArrayList<>();
        // Every view with this id is cast to TextView; no visibility check is made, so all
        // carriers of the id are listed in tree order.
        if (view.getId() == id) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return found;
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutHeaderOffersLoginAndGatedEntriesOpenIt() {
        // The controller is kept so the main screen can be stopped and restarted around the login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View home = main.get().getWindow().getDecorView();
        assertEquals("未登录|立即登录", textOf(home, R.id.homeNameTv));
        // Logged out, the rank and credit block is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.homeCreditRankLl).getVisibility());
        // 评论 needs a login, so the tap starts LoginActivity instead of the comments page.
        tap(home, "评论");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Tapping the header also starts the login screen; open below consumes that second Intent.
        home.findViewById(R.id.homeNameTv).performClick();

        // Logging in there and coming back shows the new API's rank and credits.
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("ScoreRank", "7");
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("TotalCredit", "12.5");
        // Pausing and stopping mirrors the main screen going to the background while login is
        // shown.
        main.pause().stop();
        View login = open(LoginActivity.class, next());
        ((EditText) login.findViewById(com.belderex.R.id.username)).setText("zhangsan");
        ((EditText) login.findViewById(com.belderex.R.id.pwd)).setText("123456");
        login.findViewById(com.belderex.R.id.login_bt).performClick();
        // A successful login starts another screen, so a non-null start marks the login call's
        // end.
        waitUntil("logged in", () -> next() != null);
        main.restart().start().resume();
        // Restarting main reloads the user info; the header shows the rank prefixed with NO. and
        // the credits suffixed with 分.
        waitUntil("rank", () -> "NO.7".equals(textOf(home, R.id.homeRankTv)) && "12.5分".equals(textOf(home, R.id.homeCreditTv)));
    }

    @Test
    public void signedInHeaderShowsNameCreditsAndRankFromTheServer() {
        signIn();
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("ScoreRank", "7");
        server.data().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("TotalCredit", "40");
        View home = openHome();
        assertEquals("张三，欢迎登录！", textOf(home, R.id.homeNameTv));
        // Rank and credits arrive with a server answer, so the wait is on the rank, and the credit
        // is checked once it is shown.
        waitUntil("user info", () -> "NO.7".equals(textOf(home, R.id.homeRankTv)));
        assertEquals("40分", textOf(home, R.id.homeCreditTv));
        assertEquals("20", textOf(home, R.id.personalNeedCreditTv));
        assertEquals("请继续努力", textOf(home, R.id.home_PassFlag));
    }

    @Test
    public void bannerShowsTheServersLinksAndActsByLinkType() throws Exception {
        signIn();
        View home = openHome();
        // The banner fills asynchronously, so both link titles must be present before either is
        // tapped.
        waitUntil("banner", () -> text(home, ARTICLE_LINK) != null && text(home, TRAINING_LINK) != null);
        tap(home, ARTICLE_LINK);
        Intent article = next();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        // An article link opens WebActivity with a detail URL built from the article id, 101.
        assertEquals("https://learning.example/api//mobile/GetArticleDetail?id=101", article.getStringExtra("URL"));
        assertTrue(page(article.getStringExtra("URL")).contains("<h1>" + ARTICLE_LINK + "</h1>"));
        tap(home, TRAINING_LINK);
        Intent training = next();
        assertEquals(PxDetailActivity.class.getName(), training.getComponent().getClassName());
        // A training link opens the class detail instead, passing a positive class id.
        assertTrue(training.getIntExtra("PXB_ID", -1) > 0);
    }

    @Test
    public void eachCourseTabListsTheServersCoursesForItsCode() {
        View home = openHome();
        // More than three rows means the recommended tab has loaded; only its first three are
        // compared.
        waitUntil("recommended", () -> texts(home, R.id.homeCourseNameTv).size() > 3);
        assertEquals(asList("隐患排查治理实务", "安全生产法解读", "安全文化建设"),
                texts(home, R.id.homeCourseNameTv).subList(0, 3));
        tap(home, "政策法规");
        // Waiting for an exact list means leftover rows from the previous tab keep the wait going
        // until they are replaced.
        waitUntil("zcfg", () -> texts(home, R.id.homeCourseNameTv)
                .equals(asList("安全生产法解读", "危险化学品安全管理条例", "应急管理法规概要")));
        tap(home, "业务知识");
        waitUntil("ywzs", () -> texts(home, R.id.homeCourseNameTv).equals(asList("隐患排查治理实务", "事故调查与分析")));
        tap(home, "科学人文");
        waitUntil("kxrw", () -> texts(home, R.id.homeCourseNameTv).equals(asList("安全文化建设", "职业健康与心理调适")));
    }

    @Test
    public void newestNoticeShowsAndOpensItsPage() throws Exception {
        View home = openHome();
        waitUntil("notice", () -> NOTICE.equals(textOf(home, R.id.firstNoticeTv)));
        home.findViewById(R.id.firstNoticeTv).performClick();
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The notice page URL carries the notice id, 2, and the page title is passed with it.
        assertEquals("https://portal.example/api/mobile/GetNoticeInfoContent?id=2", page.getStringExtra("URL"));
        assertEquals("公告详情", page.getStringExtra("Title"));
        assertTrue(page(page.getStringExtra("URL")).contains("<h1>" + NOTICE + "</h1>"));
    }

    @Test
    public void signInEntryScansAClassCodeAndSignsThereAtTheFix() {
        signIn();
        System.setProperty("location.fix", "30.274100,120.155200,浙江省杭州市西湖区文三路90号");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // moreRL is the sign-in entry on the main screen.
        main.findViewById(R.id.moreRL).performClick();
        // The scanned code is a URL whose TrainingId query parameter, 1, ends up in the stored
        // sign record.
        scan(main, "https://portal.example/sign?TrainingId=1");
        waitUntil("signed", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray signs = server.data().getAsJsonObject("training").getAsJsonArray("signs");
        // The newest record is the last one in the array.
        JsonObject sign = signs.get(signs.size() - 1).getAsJsonObject();
        assertEquals(1, sign.get("TrainingId").getAsInt());
        assertEquals(30.2741, sign.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(120.1552, sign.get("Longitude").getAsDouble(), 1e-9);
        assertEquals("浙江省杭州市西湖区文三路90号", sign.get("Position").getAsString());
    }

    public static class Tabs {
        final List<Integer> asked = new ArrayList<>();

        @Subscribe
        public void onTab(EventChangeFragmnet event) {
            asked.add(event.getIndex());
        }
    }

    @Test
    public void entriesOpenTopicsAndPostTheCourseAndExamTabs() {
        signIn();
        View home = openHome();
        Tabs tabs = new Tabs();
        // Registered just around the taps, so only events from these entries are collected.
        EventBus.getDefault().register(tabs);
        tap(home, "热门专题");
        Intent topics = next();
        assertEquals(SpecialListActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals("Special", topics.getCharSequenceExtra("ParentCode").toString());
        // The course centre and exam entries post tab indexes 1 and 2 instead of starting screens.
        tap(home, "课程中心");
        tap(home, "在线考试");
        EventBus.getDefault().unregister(tabs);
        assertEquals(asList(1, 2), tabs.asked);
        assertEquals("功能正在建设中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        View home = openHome();
        waitUntil("notice", () -> NOTICE.equals(textOf(home, R.id.firstNoticeTv)));
        // A newer notice is appended so a successful reload changes the first-notice text.
        server.data().getAsJsonObject("home").getAsJsonArray("notices").add(JsonParser.parseString(
                "{NoticeTitle: '关于调整培训时间的通知', NoticeContent: '', CreateDate: '2024-06-01 09:00:00'}"));
        // A pull ends in the spinner's settle animation, which Robolectric does not run; the test
        // then does what its end does: calls the refresh listener the page registered.
        SwipeRefreshLayout pull = home.findViewById(R.id.homeSRl);
        // mListener is private, so reflection reads the listener the page registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Puts the layout in the state a real pull leaves it, so the wait can also check the page
        // clears it once reloaded.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitUntil("reloaded", () -> "关于调整培训时间的通知".equals(textOf(home, R.id.firstNoticeTv)) && !pull.isRefreshing());
    }

    @Test
    public void discussionListsAndAddsAComment() {
        signIn();
        tap(openHome(), "评论");
        View comments = open(CommentActivity.class, next());
        // The two comments already in the server's data, newest first.
        waitUntil("comments", () -> texts(comments, R.id.lineTitleTv).equals(asList("希望增加更多案例分析", "课程内容很实用")));
        // Sending with an empty box is refused by a toast, so nothing is posted.
        comments.findViewById(R.id.commentSendBtn).performClick();
        waitUntil("empty refused", () -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) comments.findViewById(R.id.commentEt)).setText("讲得很清楚");
        comments.findViewById(R.id.commentSendBtn).performClick();
        waitUntil("added", () -> texts(comments, R.id.lineTitleTv).size() == 3);
        // The new comment is listed first, while the server stored it third, at index 2, under the
        // signed-in user's name.
        assertEquals("讲得很清楚", texts(comments, R.id.lineTitleTv).get(0));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张三", server.data().getAsJsonObject("home").getAsJsonArray("discuss").get(2)
                .getAsJsonObject().get("Username").getAsString());
    }

    @Test
    public void moreMenuOpensPlayHistoryMessagesAndTheScanner() {
        signIn();
        View home = openHome();
        home.findViewById(R.id.moreIv).performClick();
        // The menu is read from the application's shadow, and later taps on moreIv are answered
        // through this same reference.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.popHistoryTv).performClick();
        // Choosing an item dismisses the menu before its screen opens.
        assertFalse(menu.isShowing());
        View history = open(PlayHistoryActivity.class, next());
        waitUntil("history", () -> texts(history, R.id.lineTitleTv).equals(asList("安全生产法解读", "隐患排查治理实务")));
        home.findViewById(R.id.moreIv).performClick();
        menu.getContentView().findViewById(R.id.popMessageTv).performClick();
        View messages = open(MessageActivity.class, next());
        waitUntil("messages", () -> texts(messages, R.id.lineTitleTv).equals(asList("学分已更新", "培训班报名成功")));
        // CAMERA is granted before the scan item so it starts the scanner directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.moreIv).performClick();
        menu.getContentView().findViewById(R.id.popScanTv).performClick();
        assertEquals(CaptureActivity.class.getName(), next().getComponent().getClassName());
    }
}
