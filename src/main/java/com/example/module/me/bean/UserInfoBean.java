package com.example.module.me.bean;

/**
 * The Data of GetUserInfo.
 */
public class UserInfoBean {
    private String Username;
    private String NeedCredit;
    private String ScoreRank;
    private String TotalCredit;
    private String UserPhoto;
    private String RequiredCredit;
    private String ElectiveCredit;
    private boolean PassFlag;
    private String UserEmail;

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

    public String getRequiredCredit() {
        return RequiredCredit;
    }

    public String getElectiveCredit() {
        return ElectiveCredit;
    }

    public boolean isPassFlag() {
        return PassFlag;
    }

    public String getUserEmail() {
        return UserEmail;
    }
}
