/*
 * Holds the signed-in user's account, credit and contact values as strings. Every field has a
 * setter, and every field except SimInfo has a getter.
 */
package com.belderex.bean;

/**
 * The signed-in user of the old screens (MyApplication.myUser), filled by UserPreferences.
 */
public class User {
    private String UserID;
    private String Password;
    /**
     * Password-save flag, kept as a string; it is "0" until set.
     */
    private String IsPWSave = "0";
    private String Username;
    private String NeedCredit;
    private String TotalCredit;
    private String MobileNUM;
    /**
     * Can be set but not read through this class.
     */
    private String SimInfo;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getIsPWSave() {
        return IsPWSave;
    }

    public void setIsPWSave(String isPWSave) {
        IsPWSave = isPWSave;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public void setNeedCredit(String needCredit) {
        NeedCredit = needCredit;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }

    public String getMobileNUM() {
        return MobileNUM;
    }

    public void setMobileNUM(String mobileNUM) {
        MobileNUM = mobileNUM;
    }

    public void setSimInfo(String simInfo) {
        SimInfo = simInfo;
    }
}
