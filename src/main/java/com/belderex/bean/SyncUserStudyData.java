/*
 * Holds the study records sent and received by the SyncUserStudyData call, along with their count;
 * toString prints both fields.
 */
package com.belderex.bean;

import java.util.List;

/**
 * The study data of the SyncUserStudyData call, sent and answered as
 * {"totalCount":n,"UserStudyInfoList":[...]}.
 */
public class SyncUserStudyData {
    /**
     * The count is set by the caller, not taken from the size of the list.
     */
    private int totalCount;
    private List<UserStudyInfoList> UserStudyInfoList;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<UserStudyInfoList> getUserStudyInfoList() {
        return UserStudyInfoList;
    }

    public void setUserStudyInfoList(List<UserStudyInfoList> userStudyInfoList) {
        UserStudyInfoList = userStudyInfoList;
    }

    @Override
    public String toString() {
        return "SyncUserStudyData{totalCount=" + totalCount + ", UserStudyInfoList=" + UserStudyInfoList + "}";
    }
}
