package com.belderex.bean;

import java.util.List;

/**
 * The user's study record of one course. The field names are the keys of the study data.
 */
public class UserStudyInfoList {
    private List<Node> NodeList;
    private String LastNodeID;
    /** Seconds into the last node (or the single video). */
    private String LastLocation;
    private String CurrentProgress;

    public List<Node> getNodeList() {
        return NodeList;
    }

    public void setNodeList(List<Node> nodeList) {
        NodeList = nodeList;
    }

    public String getLastNodeID() {
        return LastNodeID;
    }

    public void setLastNodeID(String lastNodeID) {
        LastNodeID = lastNodeID;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public void setCurrentProgress(String currentProgress) {
        CurrentProgress = currentProgress;
    }
}
