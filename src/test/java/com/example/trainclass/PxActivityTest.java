/*
 * Tests the offline training list. openList reaches PxActivity through its ARouter route, and
 * scrollToEnd pulls the next page. The adapter holds 11 items, then 13, and then the end toast
 * shows. While the filter panel is open, rows don't open. Once the filter is confirmed, a filtered
 * row opens the detail screen with the class id and type. A page that failed to load is fetched
 * again on the next pull.
 */
package com.example.trainclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.trainclass.activity.PxActivity;
import com.example.trainclass.activity.PxDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import testing.ServerTest;

public class PxActivityTest extends ServerTest {

    /** 线下考勤 on the home tab: the route HomeFragment navigates to. */
    static PxActivity openList() {
        // Builds the activity from the intent the route started, so any extras the route adds are
        // present.
        ARouter.getInstance().build("/trainclass/PxActivity").navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(PxActivity.class, intent).setup().get();
    }

    private static void scrollToEnd(RecyclerView list) {
        // A distance far larger than the list reaches the end whatever the row heights. Five
        // seconds of looper time let the smooth scroll finish and set off loading.
        list.smoothScrollBy(0, 100000);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    @Test
    public void listPagesToTheEndOpensAClassAndFilters() {
        signIn();
        PxActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.pxRv);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        waitUntil("the end", () -> "数据已加载完毕".equals(ShadowToast.getTextOfLatestToast()));

        // Opening the panel and choosing offline and joined only stage the filter; it is applied
        // by the OK button below.
        activity.findViewById(R.id.pxScreenTv).performClick();
        activity.findViewById(R.id.pxTypeOfflineRb).performClick();
        activity.findViewById(R.id.pxStatusJoinRb).performClick();
        // Back to the top so getChildAt(0) is the first row.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.getChildAt(0).performClick();
        assertNull("rows stay shut while the filter is open", shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.pxScreenOkBtn).performClick();
        // The offline and joined filters leave two items.
        waitUntil("filtered", () -> list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        TextView name = list.getChildAt(0).findViewById(R.id.pxNameTv);
        assertEquals("安全生产管理干部现场培训班 (2人报名)", name.getText().toString());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PxDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first filtered row is class 1 of type 2, passed as an int id and a string type.
        assertEquals(1, detail.getIntExtra("PXB_ID", -1));
        assertEquals("2", detail.getStringExtra("TrainingBaseTypeId"));
    }

    @Test
    public void aPageThatFailedLoadsOnTheNextPull() {
        signIn();
        PxActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.pxRv);
        waitUntil("page 1", () -> list.getAdapter().getItemCount() == 11);
        JsonObject training = server.data().getAsJsonObject("training");
        // remove returns the element it takes out, so the same classes can be put back afterwards.
        JsonElement classes = training.remove("classes"); // the server fails page 2
        scrollToEnd(list);
        // The footer going back to its pull-up text shows that the failure reset the loading state
        // instead of leaving it stuck.
        waitUntil("the pull-up footer again", () -> "上拉加载更多...".equals(((TextView) list.getChildAt(
                list.getChildCount() - 1).findViewById(R.id.tvLoadText)).getText().toString()));
        training.add("classes", classes);
        scrollToEnd(list);
        // The retried page brings the count to the same 13 as an unbroken load.
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 13);
    }
}
