/*
 * Checks that my-courses shows the unfinished courses first and the finished ones after button2 is
 * tapped, each list holding the server's single matching course.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belderex.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

public class MyCourseActivityTest extends OldCourseTest {

    @Test
    public void listsTheUnfinishedAndTheFinishedCourses() {
        signIn();
        MyCourseActivity activity = Robolectric.buildActivity(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class)).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.pullToRefreshListView);
        waitUntil("unfinished", () -> titles(list).equals(Collections.singletonList("新时代党的建设")));
        // The same list view is reused, so the wait is for its rows to switch to the finished
        // course.
        activity.findViewById(R.id.button2).performClick();
        waitUntil("finished", () -> titles(list).equals(Collections.singletonList("行政法规解读")));
    }
}
