/*
 * Fills the shared list screen with courses: activity_me_list supplies the list view, and initList
 * pages through the course call. Each course's name goes on the first line, and its credit and
 * progress on the second.
 */
package com.example.module.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.module.me.Constants;
import com.example.module.me.R;
import com.example.module.me.bean.UserCourseInfo;

/**
 * The user's courses (GetUserCourseInfoList), ten a page, with each course's credit and progress.
 */
public class MyCourseActivity extends MeListActivity<UserCourseInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_list);
        initTitleBar(getText(R.string.me_course));
        initList(Constants.GET_USER_COURSE_INFO_LIST, UserCourseInfo.class);
    }

    @Override
    protected void bind(UserCourseInfo course, TextView first, TextView second) {
        first.setText(course.getName());
        // Credit and progress are passed as strings, in that order, to the me_course_line format.
        second.setText(getString(R.string.me_course_line, course.getCredit(), course.getProgress()));
    }
}
