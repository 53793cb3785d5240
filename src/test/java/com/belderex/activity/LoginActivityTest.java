/*
 * Tests the login screen against the test server. Refused logins show the server's reason and
 * leave the user signed out. A good login opens the main screen and fills the shared User, and
 * with remember-password on it refills both fields on the next visit.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belderex.R;
import com.belderex.application.MyApplication;
import com.example.module.common.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class LoginActivityTest extends ServerTest {

    /**
     * Builds a fresh login screen for each attempt, so no text or state carries over between
     * tries.
     */
    private LoginActivity typeAndLogin(String id, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(id);
        ((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
        activity.findViewById(R.id.login_bt).performClick();
        return activity;
    }

    @Test
    public void refusedLoginsShowTheServersReason() {
        typeAndLogin("zhangsan", "wrong");
        waitUntil("wrong password", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typeAndLogin("nobody", "123456");
        waitUntil("unknown account", () -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        typeAndLogin("lisi", "123456");
        waitUntil("disabled account", () -> "账号停用".equals(ShadowToast.getTextOfLatestToast()));
        // After three refusals the shared User is still signed out.
        assertTrue(!User.getInstance().isLogin());
    }

    @Test
    public void loginOpensMainSignsInBothTreesAndRemembersThePassword() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Turned on before login, so the password is stored with the account.
        first.findViewById(R.id.rememberpw_iv).performClick();
        ((EditText) first.findViewById(R.id.username)).setText("zhangsan");
        ((EditText) first.findViewById(R.id.pwd)).setText("123456");
        first.findViewById(R.id.login_bt).performClick();
        // Login answers asynchronously, so the test waits for the main screen to start before
        // reading its intent.
        waitUntil("main screen", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent main = shadowOf(first).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(User.getInstance().isLogin());
        assertEquals("张三", User.getInstance().getUsername());
        // Only the length of the sign is checked, not its value.
        assertEquals(32, User.getInstance().getSign().length());

        // A new process: nothing in memory, the preferences stay.
        MyApplication.myUser = new com.belderex.bean.User();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both fields come back from the saved preferences, since the in-memory user was just
        // replaced.
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.pwd)).getText().toString());
    }
}
