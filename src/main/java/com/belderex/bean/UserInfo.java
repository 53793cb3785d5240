package com.belderex.bean;

/**
 * The answer of ValidateUser: Result 1 signed in, 2 wrong password, 3 account disabled, 4 no such
 * account, 5 service not opened, 6 signed in on another device, 7 bound to another phone; with the
 * user's profile and the sign (ASPXAUTH) for the new API.
 */
public class UserInfo {
    private int Result;
    private String Username;
    private String UserEmail;
    private String UserMobile;
    private String UserIdCard;
    private String NeedCredit;
    private String TotalCredit;
    private String Sign;

    public int getResult() {
        return Result;
    }

    public String getUsername() {
        return Username;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public String getUserIdCard() {
        return UserIdCard;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public String getTotalCredit() {
        return TotalCredit;
    }

    public String getSign() {
        return Sign;
    }
}
