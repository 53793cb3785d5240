package com.example.trainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.trainclass.activity.SignDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import testing.ServerTest;

public class SignDetailActivityTest extends ServerTest {

    /**
     * Depth-first search. It returns the view itself when it is a RecyclerView, else the first one
     * found among its descendants in child order, or null when there is none. This lets noticeErv
     * be either the list or a view that holds one.
     */
    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        // The instanceof test in the loop condition sends a leaf view straight to null without a
        // failing cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void recordsPageAndASignInShowsFirst() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignDetailActivity.class).putExtra("PXB_ID", 1);
        SignDetailActivity activity = Robolectric.buildActivity(SignDetailActivity.class, intent).setup().get();
        View records = activity.findViewById(R.id.noticeErv);
        RecyclerView list = recycler(records);
        // The counts 11 and 13 are what the adapter reports for the reset server's records. The
        // large scroll past the bottom is what makes the list ask for the second page.
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 11);
        list.scrollBy(0, 10000);
        waitUntil("page 2 and the end", () -> list.getAdapter().getItemCount() == 13);

        System.setProperty("location.fix", PxDetailActivityTest.FIX);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        activity.findViewById(R.id.scannerIV).performClick();
        scan(activity, "https://training.example/sign?TrainingId=1");
        waitUntil("signed", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // The fix opens one scanner, not a second one beside it.
        assertFalse(ShadowToast.showedToast("No route for path [/scan/CaptureActivity]"));

        // A fresh activity reloads from the server, so the record just made must appear in its
        // first page.
        SignDetailActivity again = Robolectric.buildActivity(SignDetailActivity.class, intent).setup().get();
        RecyclerView newList = recycler(again.findViewById(R.id.noticeErv));
        waitUntil("the new record first", () -> newList.getAdapter().getItemCount() == 11);
        // Lets the list lay out its rows; until then findViewByPosition(0) gives null.
        ShadowLooper.idleMainLooper();
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        View first = newList.getLayoutManager().findViewByPosition(0);
        assertEquals(today, ((TextView) first.findViewById(R.id.signDetailTimeTv)).getText().toString());
        assertEquals("已签", ((TextView) first.findViewById(R.id.amInDetailTv)).getText().toString());
    }
}
