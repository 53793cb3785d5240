/*
 * Opens each Me screen on its own and checks what it shows against the server's data. shown()
 * flattens the visible text of a view tree into lines, so a single contains() call checks several
 * values and their order together. Most tests sign in first. The feedback test that skips sign-in
 * expects the re-login dialog. After an action, the tests read server.data() to prove the change
 * reached the server.
 */
package com.example.module.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.bean.User;
import com.example.module.me.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class MeScreensTest extends ServerTest {

    /** Every text the screen shows, one a line. */
    private static String shown(View view) {
        // A hidden view yields nothing and its children are skipped, so text in a gone footer or
        // an empty-state view cannot match.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView adds its text and a newline, and a ViewGroup adds its children in order. For
        // example, a row holding texts a and b gives "a\nb\n".
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /**
     * The first user record in the server data, read by the password and info tests after they
     * save.
     */
    private JsonObject zhangsan() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void creditsRouteShowsTheServersCredits() {
        signIn();
        // Navigating by route checks that the path is registered. The intent it starts is then
        // used to build the activity by hand.
        ARouter.getInstance().build("/me/MyCreditsActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyCreditsActivity activity = Robolectric.buildActivity(MyCreditsActivity.class, intent).setup().get();
        // One contains() checks labels, values and their order. The last line is the verdict for
        // 32.5 earned of 50 needed.
        waitUntil("credits", () -> shown(activity).contains("需修学分：50\n已修学分：32.5\n必修学分：20\n选修学分：12.5\n学分排名：12\n学分未达标"));
    }

    @Test
    public void myCoursesListsTheUsersCoursesPageByPage() {
        signIn();
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // Waits for the end-of-list footer, so every page has loaded before the checks.
        waitUntil("no more", () -> shown(activity).contains("没有更多了"));
        String shown = shown(activity);
        assertTrue(shown.contains("新时代干部履职能力提升\n学分 2 · 已学 100%\n公文写作规范与实务\n学分 1.5 · 已学 60%\n数字政府建设概论"));
        // This course must not appear in the signed-in user's list.
        assertFalse(shown.contains("应急管理基础"));
    }

    @Test
    public void signedOutListAsksToLogInAgain() {
        Robolectric.buildActivity(FeedbackActivity.class).setup();
        waitUntil("re-login dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("登录已过期，请重新登录", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void feedbackAddedIsListedFirst() {
        signIn();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The user's own suggestion is shown with its time and reply; another user's suggestion
        // must not be.
        waitUntil("my suggestions", () -> shown(activity).contains("希望增加课程下载的清晰度选择\n2024-03-01 09:30:00 回复：已收到"));
        assertFalse(shown(activity).contains("考试时间能否延长"));
        activity.findViewById(R.id.feedback_submit).performClick();
        // An empty submit is refused on the device before any request.
        waitUntil("empty refused", () -> "请输入内容".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("增加夜间模式");
        activity.findViewById(R.id.feedback_submit).performClick();
        // The new text follows the submit button's label directly, so it is listed first.
        waitUntil("listed", () -> shown(activity).contains("提交\n增加夜间模式\n"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The server stores the new entry third, at index 2, under the signed-in user's id.
        assertEquals("zhangsan", server.data().getAsJsonObject("me").getAsJsonArray("ideos").get(2).getAsJsonObject().get("UserID").getAsString());
    }

    @Test
    public void settingsChangeThePasswordOnlyWithTheOldOne() {
        signIn();
        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.set_old_pwd)).setText("wrong");
        ((EditText) activity.findViewById(R.id.set_new_pwd)).setText("654321");
        activity.findViewById(R.id.set_submit).performClick();
        waitUntil("refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.set_old_pwd)).setText("123456");
        activity.findViewById(R.id.set_submit).performClick();
        // The screen finishing marks a successful save.
        waitUntil("saved", activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("654321", zhangsan().get("Password").getAsString());
    }

    @Test
    public void editedInfoReachesTheServer() {
        signIn();
        ChangeUserInfoActivity activity = Robolectric.buildActivity(ChangeUserInfoActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.info_name);
        waitUntil("info shown", () -> "张三".equals(name.getText().toString()));
        assertEquals("zhangsan@example.com", ((EditText) activity.findViewById(R.id.info_email)).getText().toString());
        name.setText("张三丰");
        activity.findViewById(R.id.info_submit).performClick();
        waitUntil("saved", activity::isFinishing);
        assertEquals("张三丰", zhangsan().get("Username").getAsString());
        // The save also updates the in-memory User, not only the server.
        assertEquals("张三丰", User.getInstance().getUsername());
    }
}
