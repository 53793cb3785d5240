package com.example.module.me.contract;

import com.example.module.me.bean.UserInfoBean;

/**
 * The screens that show the signed-in user's info and can log out.
 */
public interface UserInfoInterface {
    void responseUserInfo(UserInfoBean userInfoBean);

    void responseLoginOut();
}
