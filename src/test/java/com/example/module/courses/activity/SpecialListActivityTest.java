/*
 * Exercises the topic list screen reached through ARouter. open navigates by path with ParentCode
 * Special, as the home entry does, and builds the activity from the Intent that navigation
 * started. find searches a view tree depth-first for a view of a type, used to reach the
 * RecyclerView and SwipeRefreshLayout inside specialErv. await idles the main looper on each poll
 * so rows lay out while the server answers, and pullDown fakes a user's drag to start a refresh.
 * The tests cover the first page, routing by topic type, refresh, paging to the end, the empty
 * state and an expired sign.
 */
package com.example.module.courses.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.courses.R;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import testing.ServerTest;

public class SpecialListActivityTest extends ServerTest {

    /** Opens the screen as the home tab's 热门专题 entry does. */
    private static SpecialListActivity open() {
        ARouter.getInstance().build("/courses/SpecialListActivity")
                .withCharSequence("ParentCode", "Special")
                .navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is checked before its children, so the outermost match wins; null when
        // nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // For a non-ViewGroup the condition fails at once, so leaves are not scanned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for an answer, letting the list lay out its rows meanwhile. */
    private static void await(String what, BooleanSupplier done) {
        waitUntil(what, () -> {
            // Advancing the clock 100 ms per poll runs posted layout passes and delayed work;
            // without it the RecyclerView would have no laid-out children to read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    private static String text(RecyclerView list, int row, int id) {
        // getChildAt indexes laid-out children, not adapter positions, so row 0 is the first
        // visible row; null while that row or view is absent lets await keep polling.
        View view = list.getChildAt(row) == null ? null : list.getChildAt(row).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** Pulls the list down by hand, as a user starts a refresh. */
    private static void pullDown(SpecialListActivity activity) throws Exception {
        SwipeRefreshLayout swipe = find(activity.findViewById(R.id.specialErv), SwipeRefreshLayout.class);
        // All events share one timestamp; the drag starts at y 10 and moves down in 30-pixel steps
        // to 600, well past the distance the layout needs to count a refresh pull.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // Lets the spinner's animation run for 500 ms before its end is signalled by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric runs the spinner's animation but never tells its view that it ended, which
        // is when the layout calls its refresh listener (if the pull went far enough).
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        // onAnimationEnd is protected on View, so it is reached by reflection.
        end.setAccessible(true);
        end.invoke(swipe.getChildAt(1));
    }

    @Test
    public void hotTopicsShowServerListRefreshAndTapRouteByType() throws Exception {
        signIn();
        SpecialListActivity activity = open();
        RecyclerView list = find(activity.findViewById(R.id.specialErv), RecyclerView.class);
        await("page 1", () -> text(list, 0, R.id.nameTv) != null);
        assertEquals("热门专题", ((TextView) activity.findViewById(R.id.specialTitleTv)).getText().toString());
        assertEquals("党史学习教育", text(list, 0, R.id.nameTv));
        assertEquals("课程数量：12", text(list, 0, R.id.numberTv));
        // The footer counts as an adapter item, so item counts are one more than the topics.
        assertEquals(11, list.getAdapter().getItemCount()); // ten topics and the footer

        // speciall is the clickable area of a row; the first two topics route to different paths
        // by their type, and ARouter's no-route toast names the path it chose.
        list.getChildAt(0).findViewById(R.id.speciall).performClick();
        assertEquals("No route for path [/courses/ChannalCourseActivity]", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.speciall).performClick();
        assertEquals("No route for path [/courses/MemoryAudioCourseActivity]", ShadowToast.getTextOfLatestToast());

        // The entry at index 2 of the server's specials is the one shown in row 0, so renaming it
        // shows whether the refresh fetched page 1 anew.
        server.data().getAsJsonArray("specials").get(2).getAsJsonObject().addProperty("Name", "党史学习");
        pullDown(activity);
        await("page 1 again", () -> "党史学习".equals(text(list, 0, R.id.nameTv)));
        // Still 11 after the refresh: page 1 replaced the rows instead of being appended.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void scrollingLoadsPagesUntilServerHasNoMoreAndEmptyAnswerShowsEmptyState() throws Exception {
        signIn();
        SpecialListActivity activity = open();
        RecyclerView list = find(activity.findViewById(R.id.specialErv), RecyclerView.class);
        await("page 1", () -> list.getChildCount() > 0);
        // Each poll scrolls to the last adapter position, which makes the screen request the next
        // page, until the last laid-out child, the footer, shows 没有更多了.
        await("the end of the list", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "没有更多了".equals(find(list.getChildAt(list.getChildCount() - 1), TextView.class).getText());
        });
        assertEquals(13, list.getAdapter().getItemCount()); // twelve topics and the footer
        // childCount - 2 is the last topic row, just above the footer.
        assertEquals("健康中国", text(list, list.getChildCount() - 2, R.id.nameTv));

        // An empty specials array makes the next page-1 answer empty.
        server.data().add("specials", new JsonArray());
        // Back at the top, the list can no longer scroll up, which SwipeRefreshLayout requires
        // before it takes a downward drag as a pull.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        pullDown(activity);
        await("the empty page 1", () -> activity.findViewById(R.id.noDataIv).getVisibility() == View.VISIBLE);
        // The empty state hides the list itself, not only its rows.
        assertEquals(View.GONE, activity.findViewById(R.id.specialErv).getVisibility());
    }

    @Test
    public void expiredSignShowsServerMessage() {
        // No signIn here, so the request carries no valid sign and the server's refusal message is
        // shown as a toast.
        open();
        waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
