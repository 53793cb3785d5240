/*
 * Tests choosing a sign-in place for a class. openFromDetail signs in, sets the location fix and
 * opens class 1's detail, then follows its address button into SelectLocationActivity. It checks
 * that the first fix fills the area label and the address field. One test drags the map and
 * submits the point shown in the field; the other picks a saved place from the history popup. Each
 * then reads the last server sign and checks its place and coordinates.
 */
package com.example.trainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.trainclass.activity.PxDetailActivity;
import com.example.trainclass.activity.SelectLocationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.ServerTest;

public class SelectLocationActivityTest extends ServerTest {

    /** 选择签到地址 on class 1's detail, then the first fix on the map. */
    private SelectLocationActivity openFromDetail() {
        signIn();
        System.setProperty("location.fix", PxDetailActivityTest.FIX);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PxDetailActivity detail = PxDetailActivityTest.open(1, "2", "true").get();
        detail.findViewById(R.id.HistorySign_address).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The detail screen passes the class id as PX_ID, a different key from the PXB_ID the list
        // passes.
        assertEquals(1, intent.getIntExtra("PX_ID", 0));
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        // Idling lets the first fix arrive before the labels are read.
        ShadowLooper.idleMainLooper();
        assertEquals("浙江省杭州市西湖区", ((TextView) activity.findViewById(R.id.selectLocationTv)).getText().toString());
        assertEquals("西湖区文三路90号", ((EditText) activity.findViewById(R.id.inputLocationEt)).getText().toString());
        return activity;
    }

    private JsonObject lastSign() {
        JsonArray signs = server.data().getAsJsonObject("training").getAsJsonArray("signs");
        // The submitted sign is the one appended last.
        return signs.get(signs.size() - 1).getAsJsonObject();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0 and no meta state. Each call dispatches a single event straight to the map
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aPointDraggedOnTheMapIsSubmittedWithItsCoordinates() {
        SelectLocationActivity activity = openFromDetail();
        View map = activity.findViewById(R.id.mapview);
        // The drag starts at the map's centre.
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_MOVE, x + 50, y + 20);
        // The drag moves 100 px right and 40 px down in total. The field should then hold the area
        // followed by the new point's coordinates in brackets.
        touch(map, MotionEvent.ACTION_UP, x + 100, y + 40);
        ShadowLooper.idleMainLooper();
        String address = ((EditText) activity.findViewById(R.id.inputLocationEt)).getText().toString();
        assertTrue(address, address.startsWith("西湖区("));

        activity.findViewById(R.id.selectLocationBtn).performClick();
        waitUntil("submitted", () -> activity.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sign = lastSign();
        assertEquals(address, sign.get("Position").getAsString());
        // Drops the four-character area prefix with its opening bracket, and the closing bracket,
        // then splits at the comma. For instance "ABC(30.1,120.2)" gives "30.1" and "120.2".
        String[] shown = address.substring(4, address.length() - 1).split(",");
        assertEquals(Double.parseDouble(shown[0]), sign.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(Double.parseDouble(shown[1]), sign.get("Longitude").getAsDouble(), 1e-6);
        // The submitted longitude must be more than 0.001 above the fix's 120.1552, so the drag
        // really moved the point.
        assertTrue(sign.get("Longitude").getAsDouble() > 120.1562);
    }

    @Test
    public void aPlaceFromTheHistoryIsSubmittedWithItsCoordinates() {
        SelectLocationActivity activity = openFromDetail();
        activity.findViewById(R.id.selectHisLocationRat).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView places = popup.getContentView().findViewById(R.id.listview);
        waitUntil("history", () -> places.getAdapter().getCount() == 2);
        // getView builds the row at position 1 directly, without waiting for the list to lay out.
        View row = places.getAdapter().getView(1, null, places);
        assertEquals("杭州市西湖区教工路18号", ((TextView) row.findViewById(R.id.locationTv)).getText().toString());
        places.performItemClick(row, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // In this dialog the negative button is the one the test presses to go on and submit.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        waitUntil("submitted", () -> activity.isFinishing());
        JsonObject sign = lastSign();
        assertEquals("杭州市西湖区教工路18号", sign.get("Position").getAsString());
        // The history place's coordinates are the ones stored, not the fix's.
        assertEquals(30.281005, sign.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(120.140212, sign.get("Longitude").getAsDouble(), 1e-9);
    }
}
