/*
 * Tests the change-password screen against the server's first user, whose password starts as
 * 123456. submit() fills the old, new and confirm fields and presses the button, and results are
 * read from the latest toast and from the server's stored password. The second test also checks
 * that the login screen refills the saved new password and that only the new one signs in.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belderex.R;
import com.belderex.application.MyApplication;
import com.example.module.common.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class SetPwdAcitivityTest extends ServerTest {

    private static void submit(SetPwdAcitivity activity, String old, String pwd, String confirm) {
        ((EditText) activity.findViewById(R.id.yksettingpasswordPW_old)).setText(old);
        ((EditText) activity.findViewById(R.id.yksettingpasswordPW)).setText(pwd);
        ((EditText) activity.findViewById(R.id.ykconfirmpasswordPW)).setText(confirm);
        activity.findViewById(R.id.yksettingpasswordBT).performClick();
    }

    /**
     * The first user's stored password in the server data, compared before and after a change.
     */
    private String password() {
        return server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("Password").getAsString();
    }

    @Test
    public void aWrongOldOrAWeakNewPasswordIsRefused() {
        signIn();
        SetPwdAcitivity activity = Robolectric.buildActivity(SetPwdAcitivity.class).setup().get();
        submit(activity, "654321", "abc12345", "abc12345");
        assertEquals("旧密码不正确", ShadowToast.getTextOfLatestToast());
        // Each candidate breaks the 8–16 letters-plus-digits rule: 7 characters, no digit, no
        // letter, 17 characters, and an underscore.
        for (String weak : new String[]{"abc1234", "abcdefgh", "12345678", "abc1234567890abcd", "abc_12345"}) {
            submit(activity, "123456", weak, weak);
            assertEquals(weak, "密码格式错误,请输入8到16位数字+字母组成的密码", ShadowToast.getTextOfLatestToast());
        }
        // Every refusal leaves the stored password at its old value.
        assertEquals("123456", password());
    }

    @Test
    public void aGoodPasswordIsChangedAndTheNextLoginNeedsIt() {
        // Turning on password saving before sign-in is what makes the login screen refill the
        // password later.
        new com.belderex.sharedPreferences.UserPreferences().setIsPWSave(RuntimeEnvironment.getApplication(), "1");
        signIn();
        SetPwdAcitivity activity = Robolectric.buildActivity(SetPwdAcitivity.class).setup().get();
        submit(activity, "123456", "abc12345", "abc12345");
        waitUntil("changed", activity::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc12345", password());

        // Both the app's user and the shared User singleton are reset, so the new login screen
        // starts signed out.
        MyApplication.myUser = new com.belderex.bean.User();
        User.getInstance().reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText pwd = login.findViewById(R.id.pwd);
        assertEquals("abc12345", pwd.getText().toString());
        pwd.setText("123456");
        login.findViewById(R.id.login_bt).performClick();
        // The old password is refused before the new one is tried on the same screen.
        waitUntil("refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        pwd.setText("abc12345");
        login.findViewById(R.id.login_bt).performClick();
        waitUntil("signed in", () -> User.getInstance().isLogin());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
