package com.example.module.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.module.common.bean.User;

/**
 * The dialogs that end a session. Each builds and shows its own dialog; the AlertDialog its callers
 * pass in is never assigned by them, so it is only dismissed when present.
 */
public class AlertDialogUtils {

    /** Asks whether to log out; yes clears the saved user and opens the login screen. */
    public static AlertDialog showExitLogin(AlertDialog alertDialog, final Context context) {
        dismiss(alertDialog);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("确定退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endSession(context, true);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The session has expired (an answer of Type 401): tells so, and on OK clears the saved user
     * and, where {@code toLogin} is set, opens the login screen.
     */
    public static AlertDialog show401Dialog(AlertDialog alertDialog, final Context context, final boolean toLogin) {
        dismiss(alertDialog);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("登录已过期，请重新登录")
                .setCancelable(false)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        endSession(context, toLogin);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static void endSession(Context context, boolean toLogin) {
        User.getInstance().reset();
        User.getInstance().save();
        if (toLogin) {
            ARouter.getInstance().build("/main/LoginActivity").navigation();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    private static void dismiss(AlertDialog alertDialog) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}
