package com.belderex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The position reached in each single-video course: ms, as HHmmss, and whether it was also sent
 * ("online") or only kept here ("offline").
 */
public class NstdcProgressDao {
    private final SQLiteDatabase db;

    public NstdcProgressDao(Context context) {
        db = StudyDbHelper.open(context);
    }

    /** The stored position in ms, or -1 when none is stored. */
    public int findProgress(String courseNo) {
        return StudyDbHelper.firstInt(db, "SELECT progress FROM nstdc_progress WHERE courseNo = ?", courseNo);
    }

    public void updateProgress(String courseNo, int progress, String timeNode, String netStatus) {
        db.update("nstdc_progress", values(progress, timeNode, netStatus), "courseNo = ?", new String[]{courseNo});
    }

    public void addNstdcProgress(String userId, String courseNo, int progress, String timeNode, String netStatus) {
        ContentValues values = values(progress, timeNode, netStatus);
        values.put("userId", userId);
        values.put("courseNo", courseNo);
        db.insert("nstdc_progress", null, values);
    }

    private static ContentValues values(int progress, String timeNode, String netStatus) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        values.put("timeNode", timeNode);
        values.put("netStatus", netStatus);
        return values;
    }
}
