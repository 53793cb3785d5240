/*
 * Checks that the channel 82 course list neither drops nor repeats rows when it reloads, first
 * after a pull-to-refresh and then after the screen pauses and resumes. Before each reload,
 * addCourse appends a course to the server's data under a new number and name, so the expected
 * count grows by one per reload: 3, then 4, then 5.
 */
package com.belderex.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.belderex.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

public class VideoListActivityTest extends OldCourseTest {

    /** A new course of channel 82 on the server, so that the next load shows one row more. */
    private void addCourse(String number, String name) {
        // Entry 6 is deep-copied so setting the new number and name leaves the original course
        // untouched; the copy keeps that entry's other fields.
        JsonObject course = server.data().getAsJsonObject("oldCourses").getAsJsonArray("courses").get(6)
                .getAsJsonObject().deepCopy();
        course.addProperty("CourseNumber", number);
        course.addProperty("CourseName", name);
        server.data().getAsJsonObject("oldCourses").getAsJsonArray("courses").add(course);
    }

    @Test
    public void showsEachCourseOnceAfterARefreshAndAfterAReturn() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("Channel_id", "82").putExtra("Channel_Name", "精品微课");
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, intent).setup();
        PullToRefreshListView list = controller.get().findViewById(R.id.pull_to_refresh_listview);
        waitUntil("channel 82", () -> titles(list).size() == 3);

        addCourse("C8204", "微课：沟通艺术");
        // pull is given a 300-pixel drag, which the wait below expects to start a refresh.
        pull(list, 300);
        waitUntil("refreshed", () -> titles(list).size() == 4);
        addCourse("C8205", "微课：压力管理");
        // Pausing and resuming reloads the list; the final order shows both added courses after
        // the original three.
        controller.pause().resume();
        waitUntil("reloaded", () -> titles(list).size() == 5);
        assertEquals(Arrays.asList("微课：公文写作", "微课：演讲技巧", "微课：时间管理", "微课：沟通艺术", "微课：压力管理"),
                titles(list));
    }
}
