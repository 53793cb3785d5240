/*
 * Flags course names as fully downloaded in down_finish. Any row for a name is the flag, whichever
 * user added it.
 */
package com.belderex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The courses whose every file is downloaded; they can be opened without a network.
 */
public class DownFinishCourseDao {
    private final SQLiteDatabase db;

    public DownFinishCourseDao(Context context) {
        db = StudyDbHelper.open(context);
    }

    public boolean findFinishCourse(String courseName) {
        // SELECT 1 gives 1 for a match, and firstInt returns -1 only when no row exists.
        return StudyDbHelper.firstInt(db, "SELECT 1 FROM down_finish WHERE courseName = ?", courseName) != -1;
    }

    public void addFinishCourse(String userId, String courseName) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("courseName", courseName);
        // The table has no key, so adding a name twice stores two rows; deleteFinishCourse removes
        // all of them.
        db.insert("down_finish", null, values);
    }

    public void deleteFinishCourse(String courseName) {
        db.delete("down_finish", "courseName = ?", new String[]{courseName});
    }
}
