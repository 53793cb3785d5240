/*
 * Stores a progress value per course number and node ID in node_progress. findNodeProgress
 * returning -1 means addNodeProgress is needed, because updateNodeProgress only changes rows that
 * already exist.
 */
package com.belderex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The position (ms) reached in each node of a course.
 */
public class NodeProgressDao {
    private final SQLiteDatabase db;

    public NodeProgressDao(Context context) {
        db = StudyDbHelper.open(context);
    }

    /** The stored position in ms, or -1 when none is stored. */
    public int findNodeProgress(String courseNo, String nodeId) {
        // There is no ORDER BY, so if duplicate rows exist, SQLite decides which row's progress is
        // read.
        return StudyDbHelper.firstInt(db, "SELECT progress FROM node_progress WHERE courseNo = ? AND nodeId = ?", courseNo, nodeId);
    }

    public void updateNodeProgress(String courseNo, String nodeId, int progress) {
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        // Changes every row matching both keys, and none when no row exists yet. userId and extra
        // keep their stored values.
        db.update("node_progress", values, "courseNo = ? AND nodeId = ?", new String[]{courseNo, nodeId});
    }

    public void addNodeProgress(String userId, String extra, String courseNo, String nodeId, int progress) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("extra", extra);
        values.put("courseNo", courseNo);
        values.put("nodeId", nodeId);
        values.put("progress", progress);
        db.insert("node_progress", null, values);
    }
}
