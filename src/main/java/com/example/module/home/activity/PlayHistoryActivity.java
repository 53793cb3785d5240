package com.example.module.home.activity;

import com.example.module.home.Constants;

/**
 * The play history (GetHistoryCourse): the courses the signed-in user studied, latest first.
 */
public class PlayHistoryActivity extends HomeListActivity {

    public PlayHistoryActivity() {
        super("播放记录", Constants.GET_HISTORY_COURSE, "CourseName", "StudyDate");
    }
}
