/*
 * Tests picking a sign-in location for a training class and recording it as a sign on the test
 * server. open() reaches the picker through the class list and the first class's detail screen,
 * then idles the looper so the first location fix fills the address label. Each test chooses a
 * place in a different way (dragging on the map, picking from the history popup, or typing a
 * detail and searching), then confirms it and reads the newest entry of the server's
 * oldTraining.signs array.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belderex.R;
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
    private static SelectLocationActivity open() {
        // Taps row 0 of the training list to get the detail intent for the first class.
        Intent detailIntent = TrainingActivityTest.tap(TrainingActivityTest.openList(), 0);
        DetailedActivity detail = Robolectric.buildActivity(DetailedActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.selectLocationLat).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
        // Idling delivers the first location fix, which sets the label checked next.
        ShadowLooper.idleMainLooper();
        assertEquals("浙江省杭州市西湖区", ((TextView) activity.findViewById(R.id.selectLocationTv)).getText().toString());
        return activity;
    }

    private JsonObject lastSign() {
        JsonArray signs = server.data().getAsJsonObject("oldTraining").getAsJsonArray("signs");
        // The last element of signs is the one just recorded.
        return signs.get(signs.size() - 1).getAsJsonObject();
    }

    private static void touch(View view, int action, float x, float y) {
        // The event uses down time 0, the current uptime and meta state 0; only the action and
        // coordinates matter to the map.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void aPointPickedOnTheMapIsRecordedAsASign() {
        SelectLocationActivity activity = open();
        View map = activity.findViewById(R.id.mapview);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f;
        // Pressing at the centre and lifting 100 px right and 40 px lower moves the picked point,
        // so the address field is filled again with the district and coordinates in parentheses.
        touch(map, MotionEvent.ACTION_DOWN, x, y);
        touch(map, MotionEvent.ACTION_UP, x + 100, y + 40);
        ShadowLooper.idleMainLooper();
        String address = ((EditText) activity.findViewById(R.id.inputLocationEt)).getText().toString();
        assertTrue(address, address.startsWith("西湖区("));

        activity.findViewById(R.id.selectLocationBtn).performClick();
        assertEquals("签到成功", TrainingActivityTest.answerDialog(null, AlertDialog.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        JsonObject sign = lastSign();
        assertEquals(address, sign.get("Address").getAsString());
        // The address has the form 西湖区(lat,lng): substring(4, length - 1) drops the four-character
        // prefix 西湖区( and the closing parenthesis, then the comma splits latitude from longitude.
        String[] shown = address.substring(4, address.length() - 1).split(",");
        // The recorded coordinates must match the shown ones to within 1e-6 degrees.
        assertEquals(Double.parseDouble(shown[0]), sign.get("Latitude").getAsDouble(), 1e-6);
        assertEquals(Double.parseDouble(shown[1]), sign.get("Longitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aPlaceFromTheHistoryIsRecordedAsASign() {
        SelectLocationActivity activity = open();
        activity.findViewById(R.id.selectHisLocationRat).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView places = popup.getContentView().findViewById(R.id.listview);
        // The history list fills asynchronously; exactly one stored place is expected.
        waitUntil("history", () -> places.getAdapter().getCount() == 1);
        View row = places.getAdapter().getView(0, null, places);
        assertEquals("杭州市西湖区教工路18号", ((TextView) row.findViewById(R.id.locationTv)).getText().toString());
        places.performItemClick(row, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog is answered with its negative button, and that same dialog is then
        // handed to answerDialog, which must yield the success text.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        assertEquals("签到成功", TrainingActivityTest.answerDialog(confirm, AlertDialog.BUTTON_POSITIVE));
        JsonObject sign = lastSign();
        assertEquals("杭州市西湖区教工路18号", sign.get("Address").getAsString());
        // History coordinates are recorded unchanged, so the tolerance is 1e-9.
        assertEquals(30.281005, sign.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(120.140212, sign.get("Longitude").getAsDouble(), 1e-9);
    }

    @Test
    public void aTypedDetailIsSearchedBeforeItIsRecorded() {
        SelectLocationActivity activity = open();
        EditText detail = activity.findViewById(R.id.inputLocationEt);
        detail.setText("文三路100号");
        activity.findViewById(R.id.selectLocationBtn).performClick();
        // A typed detail submitted before any search has no coordinates yet and is refused with a
        // toast.
        assertEquals("地址不正确,获取经纬度有误", ShadowToast.getTextOfLatestToast());

        // The IME search action looks up the typed detail; the recorded address then carries the
        // province, city and district from the fix ahead of it.
        detail.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.selectLocationBtn).performClick();
        assertEquals("签到成功", TrainingActivityTest.answerDialog(null, AlertDialog.BUTTON_POSITIVE));
        assertEquals("浙江省杭州市西湖区文三路100号", lastSign().get("Address").getAsString());
    }
}
