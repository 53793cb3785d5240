package com.example.module.me.bean;

import com.example.module.common.bean.UserInfo;

/**
 * The Data of GetUserInfo: the profile numbers of UserInfo and the credit split and pass flag.
 */
public class UserInfoBean extends UserInfo {
    private String RequiredCredit;
    private String ElectiveCredit;
    private boolean PassFlag;
    private String UserEmail;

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
