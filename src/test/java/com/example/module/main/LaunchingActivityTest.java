/*
 * Checks the launch screen's consent flow. On a first launch a dialog with a privacy-policy link
 * shows; agreeing stores readPermissis as true, then starts MainActivity after a delay, and a
 * later launch skips the dialog; declining finishes the screen and stores nothing. prefs reads the
 * file the choice is written to, and waitForStart polls for the delayed start.
 */
package com.example.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.example.module.common.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testing.ServerTest;

public class LaunchingActivityTest extends ServerTest {

    private SharedPreferences prefs() {
        Context ctx = RuntimeEnvironment.getApplication();
        return ctx.getSharedPreferences(ctx.getPackageName() + "_preference", Context.MODE_PRIVATE);
    }

    private static Intent waitForStart(LaunchingActivity activity) throws InterruptedException {
        // Up to 50 tries 100 ms apart, about five seconds; each idles the main looper so delayed
        // posts run; null if nothing starts.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void firstLaunchShowsConsentAndPolicyLinkOpensWebPage() throws Exception {
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.tv_content);
        // The dialog text holds exactly one clickable span; calling its onClick does what tapping
        // the link does.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://docs.example:8080/update/monotouch/privacyPolicyApp.html", web.getStringExtra("URL"));
        assertEquals("隐私政策", web.getStringExtra("Title"));
        assertTrue(page(web.getStringExtra("URL")).contains("<h1>隐私政策</h1>"));
    }

    @Test
    public void agreeStoresChoiceThenOpensMainAndNextLaunchSkipsDialog() throws Exception {
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // performClick returns true only when a listener handled the click.
        assertTrue(dialog.findViewById(R.id.tv_yes).performClick());
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("readPermissis", false));
        // Nothing starts right after agreeing; waitForStart then waits for the delayed start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent main = waitForStart(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Resetting clears the remembered dialog, so the null check below sees only what the
        // second launch shows.
        ShadowDialog.reset();
        ActivityController<LaunchingActivity> again = Robolectric.buildActivity(LaunchingActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), waitForStart(again.get()).getComponent().getClassName());
    }

    @Test
    public void declineClosesAndStoresNothing() {
        LaunchingActivity activity = Robolectric.buildActivity(LaunchingActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no).performClick();
        assertTrue(activity.isFinishing());
        // contains rather than getBoolean, so even a stored false would fail the check.
        assertFalse(prefs().contains("readPermissis"));
    }
}
