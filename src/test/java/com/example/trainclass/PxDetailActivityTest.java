/*
 * Covers the class detail screen. open() builds it with the extras a list row passes and waits for
 * the address to load, and signs() reads the server's sign records. signInScanning sets the
 * location fix and the permissions, then taps the sign-in entry and scans a code. Tests check that
 * enrolment and cancelling change the server and the button label. A matching code must record a
 * sign with the fix's coordinates and place; a code for another class must record nothing.
 */
package com.example.trainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.trainclass.activity.PxDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class PxDetailActivityTest extends ServerTest {
    /**
     * Latitude, longitude and place, comma-separated; the tests compare the recorded sign with
     * each part.
     */
    static final String FIX = "30.274100,120.155200,浙江省杭州市西湖区文三路90号";

    /** Opens a class as a row of the list does. */
    static ActivityController<PxDetailActivity> open(int id, String type, String allowDeployAddress) {
        // AllowDeployAddress travels as a string, "true" or "false" in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PxDetailActivity.class)
                .putExtra("PXB_ID", id).putExtra("TrainingBaseTypeId", type)
                .putExtra("AllowDeployAddress", allowDeployAddress);
        ActivityController<PxDetailActivity> controller = Robolectric.buildActivity(PxDetailActivity.class, intent).setup();
        TextView address = controller.get().findViewById(R.id.px_AddressTv);
        // A non-empty address marks the detail request as answered.
        waitUntil("detail", () -> address.getText().length() > 0);
        return controller;
    }

    JsonArray signs() {
        return server.data().getAsJsonObject("training").getAsJsonArray("signs");
    }

    /** Taps 签到 and follows the location fix, the scanner and its answer back to the screen. */
    private static void signInScanning(PxDetailActivity activity, String code) {
        // The property and the grants are set before the tap that starts the location and camera
        // steps.
        System.setProperty("location.fix", FIX);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        activity.findViewById(R.id.scannerRat).performClick();
        scan(activity, code);
    }

    @Test
    public void enrolThenCancelChangesTheServerAndTheLabel() {
        signIn();
        PxDetailActivity activity = open(2, "2", "false").get();
        Button signBtn = activity.findViewById(R.id.signBtn);
        assertEquals("报名", signBtn.getText().toString());
        // Class 2 is at index 1. Its Students object maps user ids to a status and is read live,
        // so the checks below see each change.
        JsonObject students = server.data().getAsJsonObject("training").getAsJsonArray("classes")
                .get(1).getAsJsonObject().getAsJsonObject("Students");

        signBtn.performClick();
        // The button being enabled again is the test's sign that the request has finished.
        waitUntil("enrolled", () -> signBtn.isEnabled());
        assertEquals("取消报名", signBtn.getText().toString());
        // A new enrolment is stored awaiting audit.
        assertEquals("UnAudit", students.get("zhangsan").getAsString());

        signBtn.performClick();
        waitUntil("cancelled", () -> signBtn.isEnabled());
        assertEquals("报名", signBtn.getText().toString());
        // Cancelling removes the user's entry altogether rather than changing its status.
        assertFalse(students.has("zhangsan"));
    }

    @Test
    public void onSiteSignInRecordsTheFixAndShowsInTheRecords() {
        signIn();
        ActivityController<PxDetailActivity> controller = open(1, "2", "true");
        PxDetailActivity activity = controller.get();
        // The new sign is expected at index before, appended after the existing ones.
        int before = signs().size();
        signInScanning(activity, "https://training.example/sign?TrainingId=1");
        waitUntil("signed", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sign = signs().get(before).getAsJsonObject();
        assertEquals(1, sign.get("TrainingId").getAsInt());
        // The recorded coordinates equal FIX's values within 1e-9.
        assertEquals(30.2741, sign.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(120.1552, sign.get("Longitude").getAsDouble(), 1e-9);
        assertEquals("浙江省杭州市西湖区文三路90号", sign.get("Position").getAsString());

        // Pause then resume makes the screen show its records again, now including the new sign.
        controller.pause().resume();
        ListView records = activity.findViewById(R.id.signLv);
        // The first 16 characters of SignTime, down to the minute, are matched against the first
        // row's time.
        String date = sign.get("SignTime").getAsString().substring(0, 16);
        waitUntil("the new record", () -> records.getChildCount() > 0
                && ((TextView) records.getChildAt(0).findViewById(R.id.signTimeTv)).getText().toString().contains(date));
        View row = records.getChildAt(0);
        assertEquals("签到", ((TextView) row.findViewById(R.id.signType)).getText().toString());
        assertEquals("已签", ((TextView) row.findViewById(R.id.amInTv)).getText().toString());
    }

    @Test
    public void aCodeOfAnotherClassSignsNothing() {
        signIn();
        PxDetailActivity activity = open(1, "2", "true").get();
        int before = signs().size();
        signInScanning(activity, "https://training.example/sign?TrainingId=2");
        // The mismatch is caught without a request, so the toast is checked at once. Idling
        // afterwards shows that no late request added a sign.
        assertEquals("培训班不匹配，签到失败", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(before, signs().size());
    }
}
