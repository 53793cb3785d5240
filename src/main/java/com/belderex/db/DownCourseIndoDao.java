/*
 * Keeps one row per downloaded course name in down_course. Each row holds the owner's userId, and
 * the CourseInfo and file list as Gson JSON text. The find methods read one column back and parse
 * it, and delete drops the whole row.
 */
package com.belderex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belderex.bean.CourseInfo;
import com.belderex.downmanager.DownFileInfo;
import com.belderex.utils.GsonFactory;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded courses: each course (by name) with its user, its CourseInfo and its files.
 */
public class DownCourseIndoDao {
    /**
     * This is the shared connection from StudyDbHelper.open, the one the other DAOs use.
     */
    private final SQLiteDatabase db;

    public DownCourseIndoDao(Context context) {
        db = StudyDbHelper.open(context);
    }

    public void insertDownCoureseInfo(String userId, String courseName, CourseInfo info, ArrayList<DownFileInfo> files) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("courseName", courseName);
        values.put("courseInfo", GsonFactory.getGsonInstance().toJson(info));
        values.put("files", GsonFactory.getGsonInstance().toJson(files));
        // courseName is the table's primary key, so inserting a name already stored replaces that
        // row, userId included, instead of adding a second one.
        db.insertWithOnConflict("down_course", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The course of that name, or null when it was never downloaded. */
    public CourseInfo findCourseInfo(String courseName) {
        // Looks up by name alone, whatever userId the row holds. Try-with-resources closes the
        // cursor on every path.
        try (Cursor c = db.rawQuery("SELECT courseInfo FROM down_course WHERE courseName = ?", new String[]{courseName})) {
            return c.moveToFirst() ? GsonFactory.getGsonInstance().fromJson(c.getString(0), CourseInfo.class) : null;
        }
    }

    /** The files of the course of that name. */
    public List<DownFileInfo> findCourseInfoList(String courseName) {
        try (Cursor c = db.rawQuery("SELECT files FROM down_course WHERE courseName = ?", new String[]{courseName})) {
            if (!c.moveToFirst()) {
                return new ArrayList<>();
            }
            return GsonFactory.getGsonInstance().fromJson(c.getString(0), new TypeToken<List<DownFileInfo>>() {
            }.getType());
        }
    }

    /** The user's downloaded courses, in the order they were added. */
    public List<CourseInfo> findCourseList(String userId) {
        List<CourseInfo> courses = new ArrayList<>();
        // rowid order follows insertion. A course inserted again through REPLACE becomes a new
        // row, so it may move later in the list.
        try (Cursor c = db.rawQuery("SELECT courseInfo FROM down_course WHERE userId = ? ORDER BY rowid", new String[]{userId})) {
            while (c.moveToNext()) {
                courses.add(GsonFactory.getGsonInstance().fromJson(c.getString(0), CourseInfo.class));
            }
        }
        return courses;
    }

    public void deleteDownInfoByName(String courseName) {
        db.delete("down_course", "courseName = ?", new String[]{courseName});
    }
}
