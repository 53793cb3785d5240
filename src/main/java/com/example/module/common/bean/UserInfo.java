package com.example.module.common.bean;

/**
 * The signed-in user's profile numbers, posted on the EventBus when they change.
 */
public class UserInfo {
    private String Username;
    private String NeedCredit;
    private String ScoreRank;
    private String TotalCredit;
    private String UserPhoto;

    public String getUsername() {
        return Username;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public String getScoreRank() {
        return ScoreRank;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }
}
