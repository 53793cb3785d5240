package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belderex.R;
import com.example.module.common.bean.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class RegisterActivityTest extends ServerTest {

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
        waitUntil("registered", register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        type(login, R.id.username, "wangwu");
        type(login, R.id.pwd, "888888");
        login.findViewById(R.id.login_bt).performClick();
        waitUntil("signed in", () -> User.getInstance().isLogin());
        assertEquals("王五", User.getInstance().getUsername());
        assertTrue(login.isFinishing());
    }
}
