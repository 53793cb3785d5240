package com.belderex.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.belderex.application.MyApplication;
import com.belderex.bean.User;
import com.belderex.bean.UserInfo;
import com.example.module.me.presenter.UserInfoPresenter;

/**
 * Keeps the signed-in user in the app's preferences and fills MyApplication.myUser from them. A
 * successful login also fills the new screens' user (com.example.module.common.bean.User), so that
 * both see the same signed-in user, and asks the new API for the rest of it.
 */
public class UserPreferences {
    private static final String PREFS = "user_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Fills MyApplication.myUser from the preferences and returns it. */
    public User getUser(Context context) {
        SharedPreferences sp = prefs(context);
        User user = MyApplication.myUser;
        user.setUserID(sp.getString("UserID", null));
        user.setPassword(sp.getString("Password", null));
        user.setIsPWSave(sp.getString("IsPWSave", "0"));
        user.setUsername(sp.getString("Username", null));
        user.setNeedCredit(sp.getString("NeedCredit", null));
        user.setTotalCredit(sp.getString("TotalCredit", null));
        user.setMobileNUM(sp.getString("MobileNUM", null));
        return user;
    }

    /** The remember-password switch, "1" on or "0" off. */
    public void setIsPWSave(Context context, String isPWSave) {
        MyApplication.myUser.setIsPWSave(isPWSave);
        SharedPreferences.Editor editor = prefs(context).edit().putString("IsPWSave", isPWSave);
        if (!"1".equals(isPWSave)) {
            editor.remove("Password");
        }
        editor.commit();
    }

    /** Stores the user who has just signed in; the password only while it is to be remembered. */
    public void setUserPreferences(Context context, UserInfo info, String userId, String password) {
        User user = MyApplication.myUser;
        user.setUserID(userId);
        user.setPassword(password);
        user.setUsername(info.getUsername());
        user.setNeedCredit(info.getNeedCredit());
        user.setTotalCredit(info.getTotalCredit());
        user.setMobileNUM(info.getUserMobile());
        SharedPreferences.Editor editor = prefs(context).edit()
                .putString("UserID", userId)
                .putString("Username", info.getUsername())
                .putString("NeedCredit", info.getNeedCredit())
                .putString("TotalCredit", info.getTotalCredit())
                .putString("MobileNUM", info.getUserMobile());
        if ("1".equals(user.getIsPWSave())) {
            editor.putString("Password", password);
        } else {
            editor.remove("Password");
        }
        editor.commit();

        com.example.module.common.bean.User common = com.example.module.common.bean.User.getInstance();
        common.setLogin(true);
        common.setSign(info.getSign());
        common.setUserId(userId);
        common.setUsername(info.getUsername());
        common.setTotalCredit(info.getTotalCredit());
        common.save();
        // The old login answer has no rank or pass flag: the new API's user info fills them.
        new UserInfoPresenter(null, context).getUserInfoRequest();
    }

    /** A changed password: kept for the next login where it is remembered. */
    public void savePwd(Context context, String password) {
        if ("1".equals(MyApplication.myUser.getIsPWSave())) {
            prefs(context).edit().putString("Password", password).commit();
        }
    }

    /** Forgets the stored password. */
    public void notSavePwd(Context context) {
        MyApplication.myUser.setPassword(null);
        prefs(context).edit().remove("Password").commit();
    }

    /**
     * Forgets the signed-in user (forced log out). The user in memory stays until the login screen
     * reads the emptied preferences (getUser), so the screens still closing can save their state.
     */
    public void clearPreferences(Context context) {
        prefs(context).edit().clear().commit();
        com.example.module.common.bean.User.getInstance().reset();
        com.example.module.common.bean.User.getInstance().save();
    }
}
