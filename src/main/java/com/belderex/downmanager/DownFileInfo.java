package com.belderex.downmanager;

import com.belderex.bean.Node;
import com.belderex.http.GobalConstants;

import java.io.Serializable;

/**
 * A file being downloaded: a course's single video, or one node of a course. It is saved as
 * sdPath/courseName.ext, where sdPath is the course's folder and courseName the file's stem (the
 * course name for a single video, the node ID for a node).
 */
public class DownFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String infoName;
    private final String courseName;
    private final Node node;
    private final String downloadUrl;
    private final String sdPath;
    /** 1 downloading, 2 paused, 3 waiting, 4 done. */
    private int state = 2;
    /** Percent done. */
    private int progress;

    public DownFileInfo(String courseName, Node node, String downloadUrl) {
        this.infoName = courseName;
        this.courseName = node == null ? courseName : node.getNodeID();
        this.node = node;
        this.downloadUrl = downloadUrl;
        this.sdPath = GobalConstants.URL.downrootPath + courseName;
    }

    /** The name of the course the file belongs to. */
    public String getInfoName() {
        return infoName;
    }

    /** The file's stem. */
    public String getCourseName() {
        return courseName;
    }

    public Node getNode() {
        return node;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The course's download folder. */
    public String getSdPath() {
        return sdPath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }
}
