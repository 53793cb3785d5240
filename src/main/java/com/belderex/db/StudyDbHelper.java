package com.belderex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the old screens: downloads and study progress.
 */
class StudyDbHelper extends SQLiteOpenHelper {
    private static StudyDbHelper instance;
    private final Context context;

    /** One helper (one connection) for the application, shared by the DAOs and their threads. */
    static synchronized SQLiteDatabase open(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new StudyDbHelper(app);
        }
        return instance.getWritableDatabase();
    }

    private StudyDbHelper(Context context) {
        super(context, "study.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE down_course (userId TEXT, courseName TEXT PRIMARY KEY, courseInfo TEXT, files TEXT)");
        db.execSQL("CREATE TABLE down_finish (userId TEXT, courseName TEXT)");
        db.execSQL("CREATE TABLE node_progress (userId TEXT, extra TEXT, courseNo TEXT, nodeId TEXT, progress INTEGER)");
        db.execSQL("CREATE TABLE nstdc_progress (userId TEXT, courseNo TEXT, progress INTEGER, timeNode TEXT, netStatus TEXT)");
        db.execSQL("CREATE TABLE video_progress (userId TEXT, courseNo TEXT, nodeKey TEXT, nodePosition INTEGER,"
                + " studyInfo TEXT, nodes TEXT, netStatus TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The first column of the first row, as an int, or -1 when there is no row. */
    static int firstInt(SQLiteDatabase db, String sql, String... args) {
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
