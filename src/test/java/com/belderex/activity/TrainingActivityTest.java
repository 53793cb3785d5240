/*
 * Drives the training-class list and its detail screen under Robolectric against the test server.
 * openList signs in, sets a location fix, grants location permissions and waits for the three
 * classes. tap turns a row into the Intent that starts the detail. scan builds the detail, taps
 * sign-in or sign-out, feeds a code and answers the dialog that comes back. The tests read the
 * server's recorded signs to check that a matching code adds one record per scan with the user and
 * the fixed coordinates, that another class's code adds none, and that an answer arriving after
 * Back shows no dialog.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.http.retrofit.AppClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import testing.ServerTest;

public class TrainingActivityTest extends ServerTest {

    /** 课堂培训 for zhangsan, with a location fix. */
    static ListView openList() {
        signIn();
        // The fix is latitude, longitude and address, comma-separated; the sign test later expects
        // 30.2741 and 120.1552 in the stored record, the numbers given here.
        System.setProperty("location.fix", "30.274100,120.155200,浙江省杭州市西湖区文三路90号");
        // Both permissions are granted before the activity is built, so its setup already finds
        // them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        TrainingActivity activity = Robolectric.buildActivity(TrainingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.trainClassLv);
        // The adapter fills from a server answer, so the count is polled rather than read once; 3
        // is the number of classes the test data serves.
        waitUntil("classes", () -> list.getAdapter().getCount() == 3);
        return list;
    }

    /** Taps a row of the list; the detail it opens. */
    static Intent tap(ListView list, int position) {
        // getView builds a fresh row for the position and clicks it, so the row's own listener
        // fires without the list laying out; the list's context is the activity, whose shadow
        // records the started Intent.
        list.getAdapter().getView(position, null, list).performClick();
        // getNextStartedActivity consumes the Intent, so the next call returns the following start
        // or null.
        return shadowOf((Activity) list.getContext()).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Answers the latest dialog with the given button; its message. */
    static String answerDialog(AlertDialog before, int button) {
        // before is the dialog seen before the action; waiting until the latest differs keeps a
        // stale dialog from being read. If before is null, any dialog ends the wait.
        waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        // Runs what the button click posted, such as finishing the activity, before the caller
        // checks it.
        ShadowLooper.idleMainLooper();
        return message;
    }

    /** Taps 签到 (or 签退) on the detail, scans the code and answers the server's dialog. */
    private static String scan(Intent detail, int button, String code) {
        DetailedActivity activity = Robolectric.buildActivity(DetailedActivity.class, detail).setup().get();
        activity.findViewById(button).performClick();
        // Captured after the button tap but before the scan, so answerDialog waits for the dialog
        // produced by the scan's reply.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        scan(activity, code);
        String message = answerDialog(before, AlertDialog.BUTTON_POSITIVE);
        // The detail finishes after the positive answer both on success and on refusal (see
        // aCodeOfAnotherClassIsRefused).
        assertTrue(activity.isFinishing());
        return message;
    }

    private JsonArray signs() {
        return server.data().getAsJsonObject("oldTraining").getAsJsonArray("signs");
    }

    @Test
    public void theListShowsTheServersClassesAndATapOpensTheDetail() {
        ListView list = openList();
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row, R.id.trainClassNameTv).startsWith("安全生产管理干部现场培训班"));
        assertEquals("2024.05.06 - 2024.05.10", text(row, R.id.trainTimeTv));
        assertEquals("(2人报名)", text(row, R.id.stuCountTv));
        assertEquals("已报名", text(row, R.id.signBtn));
        assertEquals("未报名", text(list.getAdapter().getView(1, null, list), R.id.signBtn));

        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, tap(list, 0)).setup().get();
        assertEquals("安全生产管理干部现场培训班", ((TextView) detail.findViewById(R.id.classDetailNameTv)).getText().toString());
        assertEquals("2024.05.06", ((TextView) detail.findViewById(R.id.classDetailStartTimeTv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.selectLocationLat).getVisibility());
    }

    @Test
    public void scanningTheClassCodeSignsInThenOut() {
        Intent detail = tap(openList(), 0);
        // Counting first makes the check independent of signs already in the data.
        int before = signs().size();
        assertEquals("签到成功", scan(detail, R.id.signInLat, "TC-1-7D3F"));
        assertEquals("签退成功", scan(detail, R.id.signOutLat, "TC-1-7D3F"));
        assertEquals(before + 2, signs().size());
        // New records are appended in scan order: index before is the sign-in, before + 1 the
        // sign-out.
        JsonObject in = signs().get(before).getAsJsonObject();
        assertEquals("签到", in.get("SignType").getAsString());
        assertEquals("zhangsan", in.get("UserID").getAsString());
        assertEquals(30.2741, in.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(120.1552, in.get("Longitude").getAsDouble(), 1e-9);
        assertEquals("签退", signs().get(before + 1).getAsJsonObject().get("SignType").getAsString());
    }

    @Test
    public void aCodeOfAnotherClassIsRefused() {
        Intent detail = tap(openList(), 0);
        int before = signs().size();
        // A TC-2 code while the tapped class is row 0; the server refuses it and records nothing,
        // so the count is unchanged.
        assertEquals("您未报名该培训班,签到失败", scan(detail, R.id.signInLat, "TC-2-A91C"));
        assertEquals(before, signs().size());
    }

    @Test
    public void aRowShowsAndSendsItsOwnDatesAfterATapAndInAnotherForm() {
        JsonObject second = server.data().getAsJsonObject("oldTraining").getAsJsonArray("classes").get(1).getAsJsonObject();
        // The second class gets dash-form dates before the list opens, unlike row 0's dotted form,
        // so each row must render its own dates as served.
        second.addProperty("Tc_StartTime", "2024-06-03");
        second.addProperty("Tc_EndTime", "2024-06-05");
        ListView list = openList();
        // A tap on row 0 first, to check that tapping one row leaves the other rows' dates as they
        // were.
        tap(list, 0);
        assertEquals("2024.05.06 - 2024.05.10", text(list.getAdapter().getView(0, null, list), R.id.trainTimeTv));
        assertEquals("2024-06-03 - 2024-06-05", text(list.getAdapter().getView(1, null, list), R.id.trainTimeTv));
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, tap(list, 1)).setup().get();
        assertEquals("2024-06-05", text(detail.getWindow().getDecorView(), R.id.classDetailEndTimeTv));
    }

    @Test
    public void anAnswerArrivingAfterBackShowsNoDialog() {
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, tap(openList(), 0)).setup().get();
        detail.findViewById(R.id.signInLat).performClick();
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        scan(detail, "TC-1-7D3F");
        detail.onBackPressed();
        // The Retrofit call factory is cast to OkHttpClient; its dispatcher counts asynchronous
        // calls in flight.
        Dispatcher calls = ((OkHttpClient) AppClient.retrofit().callFactory()).dispatcher();
        // Zero running calls means the reply has arrived; idling the main looper then delivers its
        // callback to the already-finished screen.
        waitUntil("the answer", () -> calls.runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        // The latest dialog being the same object shows the late answer opened none.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }
}
