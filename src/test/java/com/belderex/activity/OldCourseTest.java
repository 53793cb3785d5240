package com.belderex.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belderex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import testing.ServerTest;

/** Helpers of the old course screens' tests: the course rows shown and the pull gesture. */
abstract class OldCourseTest extends ServerTest {

    /** The titles of the course rows a pull-to-refresh list shows. */
    static List<String> titles(PullToRefreshListView list) {
        ListView rows = list.getRefreshableView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount() - 2; i++) {
            TextView title = rows.getAdapter().getView(i + 1, null, rows).findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /** Taps the row of the course with this title (the header row comes first). */
    static void tapCourse(PullToRefreshListView list, String title) {
        int i = titles(list).indexOf(title);
        if (i < 0) {
            throw new AssertionError(title + " not in " + titles(list));
        }
        ListView rows = list.getRefreshableView();
        rows.performItemClick(null, i + 1, i + 1);
    }

    /** From now on the app's AsyncTasks wait here until the test runs them (reset after each test). */
    static List<Runnable> holdTasks() {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        return tasks;
    }

    /** Runs the held tasks in turn, each with its result on the main thread. */
    static void runTasks(List<Runnable> tasks) {
        ShadowLooper.idleMainLooper();
        while (!tasks.isEmpty()) {
            tasks.remove(0).run();
            ShadowLooper.idleMainLooper();
        }
    }

    /** Drags a finger down (dy > 0) or up (dy < 0) over the list and lets go. */
    static void pull(PullToRefreshListView list, int dy) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2, y = list.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
