/*
 * Saves a node course's progress in video_progress, one row per nodeKey. Each row holds the node
 * position, the UserStudyInfoList and node list as Gson JSON, and a netStatus text. isExite tells
 * whether a key already has a row. That matters because updateVedioProgress changes only existing
 * rows, while insertVedioProgress always adds one.
 */
package com.belderex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belderex.bean.Node;
import com.belderex.bean.UserStudyInfoList;
import com.belderex.utils.GsonFactory;

import java.util.List;

/**
 * Study records of node courses kept while offline, one per node (key = course name + node ID).
 */
public class VedioProgressDao {
    private final SQLiteDatabase db;

    public VedioProgressDao(Context context) {
        db = StudyDbHelper.open(context);
    }

    public boolean isExite(String nodeKey) {
        return StudyDbHelper.firstInt(db, "SELECT 1 FROM video_progress WHERE nodeKey = ?", nodeKey) != -1;
    }

    public void updateVedioProgress(String courseNo, String nodeKey, int nodePosition, UserStudyInfoList info,
                                    List<Node> nodes, String netStatus) {
        ContentValues values = values(courseNo, nodePosition, info, nodes, netStatus);
        // The shared values omit userId and nodeKey, so an update keeps the ones written at
        // insert.
        db.update("video_progress", values, "nodeKey = ?", new String[]{nodeKey});
    }

    public void insertVedioProgress(String userId, String courseNo, String nodeKey, int nodePosition,
                                    UserStudyInfoList info, List<Node> nodes, String netStatus) {
        ContentValues values = values(courseNo, nodePosition, info, nodes, netStatus);
        values.put("userId", userId);
        values.put("nodeKey", nodeKey);
        db.insert("video_progress", null, values);
    }

    /** The node position of the course's latest record, or -1 when it has none. */
    public int findPosition(String courseName) {
        // This is a prefix match: ?1 is bound once to courseName and used twice, so any nodeKey
        // starting with the name matches, e.g. "Math" matches "Math7". rowid DESC picks the most
        // recently inserted row, since updating a row leaves its rowid unchanged.
        return StudyDbHelper.firstInt(db, "SELECT nodePosition FROM video_progress"
                + " WHERE substr(nodeKey, 1, length(?1)) = ?1 ORDER BY rowid DESC LIMIT 1", courseName);
    }

    private static ContentValues values(String courseNo, int nodePosition, UserStudyInfoList info, List<Node> nodes,
                                        String netStatus) {
        ContentValues values = new ContentValues();
        values.put("courseNo", courseNo);
        values.put("nodePosition", nodePosition);
        values.put("studyInfo", GsonFactory.getGsonInstance().toJson(info));
        values.put("nodes", GsonFactory.getGsonInstance().toJson(nodes));
        values.put("netStatus", netStatus);
        return values;
    }
}
