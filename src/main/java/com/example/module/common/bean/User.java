/*
 * Keeps the signed-in user as one shared object, read once from private preferences as Gson JSON
 * and written back whole. getInstance loads it on its first call and falls back to an empty user
 * when nothing is stored. The setters only change memory, so callers must call save afterwards for
 * a change to survive a restart. reset likewise clears memory only, which is why the
 * session-ending dialog calls reset and then save.
 */
package com.example.module.common.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.module.common.utils.Utils;
import com.google.gson.Gson;

/**
 * The signed-in user of the new screens: a singleton kept in the app's preferences, so that it
 * outlives a restart. {@link #save()} writes it, {@link #reset()} clears it (log out).
 */
public class User {
    private static final String PREFS = "common_user";
    private static final String KEY = "user";
    /**
     * Null until the first getInstance call, after which every caller shares this object; Gson
     * skips static fields, so it is never written into the JSON.
     */
    private static User instance;

    private boolean login;
    private String sign;
    private String userId;
    private String username;
    private String totalCredit;
    private String scoreRank;
    private boolean passFlag;
    private String userPhoto;

    /**
     * Synchronized so that two threads calling at once cannot both read the preferences and end up
     * holding different objects.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            String json = prefs().getString(KEY, null);
            instance = json == null ? new User() : new Gson().fromJson(json, User.class);
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return Utils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void save() {
        // commit writes synchronously on the calling thread, and each call replaces the whole
        // stored object.
        prefs().edit().putString(KEY, new Gson().toJson(this)).commit();
    }

    public void reset() {
        login = false;
        sign = null;
        userId = null;
        username = null;
        totalCredit = null;
        scoreRank = null;
        passFlag = false;
        userPhoto = null;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public String getScoreRank() {
        return scoreRank;
    }

    public void setScoreRank(String scoreRank) {
        this.scoreRank = scoreRank;
    }

    public boolean isPassFlag() {
        return passFlag;
    }

    public void setPassFlag(boolean passFlag) {
        this.passFlag = passFlag;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
