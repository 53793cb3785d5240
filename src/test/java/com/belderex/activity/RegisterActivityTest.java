/*
 * Exercises registration against the test server. One test registers through the login screen's
 * register button and then signs in with the new account; the other checks that a name with a
 * space and an email with a plus sign reach the server unchanged. Both fill the same five form
 * fields, submit, and wait for the register screen to finish before checking results.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belderex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.example.module.common.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class RegisterActivityTest extends ServerTest {

    /**
     * Sets the text of an EditText found by view id; submit reads the form from these fields.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registeredAccountCanLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_bt).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.useID, "wangwu");
        type(register, R.id.useName, "王五");
        type(register, R.id.phoneNum, "13900000003");
        type(register, R.id.IDcard, "11010119950303345X");
        type(register, R.id.Email, "wangwu@example.com");
        register.findViewById(R.id.submit_bt).performClick();
        // Finishing the register screen marks a successful submit, and the toast confirms it.
        waitUntil("registered", register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.username, "wangwu");
        // 888888 is never typed during registration; it is the password the server stores for a
        // new account, as the other test's record shows.
        type(login, R.id.pwd, "888888");
        login.findViewById(R.id.login_bt).performClick();
        waitUntil("signed in", () -> User.getInstance().isLogin());
        assertEquals("王五", User.getInstance().getUsername());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aNameWithASpaceAndAnEmailWithAPlusAreKeptAndThePasswordIsNotLogged() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.useID, "zhaoliu");
        type(register, R.id.useName, "Zhao Liu");
        type(register, R.id.phoneNum, "13900000004");
        type(register, R.id.IDcard, "110101199504043456");
        type(register, R.id.Email, "zhao+liu@example.com");
        register.findViewById(R.id.submit_bt).performClick();
        waitUntil("registered", register::isFinishing);
        JsonArray users = server.data().getAsJsonArray("users");
        // The newest account is the last entry of the server's users array.
        JsonObject user = users.get(users.size() - 1).getAsJsonObject();
        assertEquals("Zhao Liu", user.get("Username").getAsString());
        assertEquals("zhao+liu@example.com", user.get("UserEmail").getAsString());
        assertEquals("888888", user.get("Password").getAsString());
        // Every captured log message is checked, so the password may appear in none of them;
        // String.valueOf keeps a null message from throwing.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, String.valueOf(item.msg).contains("888888"));
        }
    }
}
