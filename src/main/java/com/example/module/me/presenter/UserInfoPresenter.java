/*
 * Loads the profile with one signed request. A Type 1 answer is parsed into UserInfoBean, copied
 * field by field into the saved User, handed to the view if there is one and then posted on the
 * EventBus, in that order. Any other Type or a network failure is only logged, so the view gets no
 * call. loginOut sends the device Mac and the sign and, on success, calls the view, which must
 * then be non-null.
 */
package com.example.module.me.presenter;

import android.content.Context;
import android.util.Log;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.ToastUtils;
import com.example.module.me.Constants;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.UserInfoInterface;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the signed-in user's info (GetUserInfo) and logs out (LoginOut). New info also updates the
 * saved User and is posted on the EventBus (a UserInfo) for the screens that show it; a null view
 * (the login) has only those.
 */
public class UserInfoPresenter {
    /**
     * Log tag for both failure paths, printed at info level.
     */
    private static final String TAG = "UserInfoPresenter";
    private final UserInfoInterface view;
    private final Context context;

    public UserInfoPresenter(UserInfoInterface view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Rebuilt on each call from the current User, so the sign saved at that moment is used; ""
     * joined with a null sign gives the text "null".
     */
    private static Map<String, String> heads() {
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        return heads;
    }

    public void getUserInfoRequest() {
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.GET_USER_INFO)
                .addHeads(heads()).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                // optInt reads a missing Type as 0, which also ends here.
                if (jsonObject.optInt("Type") != 1) {
                    // Signed out or expired: there is no info to show.
                    Log.i(TAG, "no user info: " + jsonObject.optString("Message"));
                    return;
                }
                // getJSONObject throws if Data is missing or not an object, so nothing below runs
                // and the User stays as it was.
                String data = jsonObject.getJSONObject("Data").toString();
                UserInfoBean bean = (UserInfoBean) JsonUitl.stringToObject(data, UserInfoBean.class);
                // Only these five fields are copied. The e-mail and the credit split stay in the
                // bean and reach screens only through responseUserInfo or the event.
                User user = User.getInstance();
                user.setUsername(bean.getUsername());
                user.setTotalCredit(bean.getTotalCredit());
                user.setScoreRank(bean.getScoreRank());
                user.setPassFlag(bean.isPassFlag());
                user.setUserPhoto(bean.getUserPhoto());
                // Saved before the view and the bus are told, so a listener that reads User sees
                // the new values.
                user.save();
                if (view != null) {
                    view.responseUserInfo(bean);
                }
                // Posted even when view is null, so screens listening on the bus still get the
                // bean.
                EventBus.getDefault().post(bean);
            }

            @Override
            public void onFailure(HttpInfo info) {
                // HttpInfo is logged through its toString; nothing is shown to the user.
                Log.i(TAG, "user info failed: " + info);
            }
        });
    }

    /**
     * Mac and sign come from the caller rather than from User, while the heads still carry the
     * sign currently stored in User.
     */
    public void loginOut(String mac, String sign) {
        Map<String, String> params = new HashMap<>();
        params.put("Mac", mac);
        params.put("Sign", sign);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.LOGIN_OUT)
                .addParams(params).addHeads(heads()).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject jsonObject = new JSONObject(info.getRetDetail());
                if (jsonObject.optInt("Type") == 1) {
                    // Only a Type 1 answer reaches the view; a 401 here is shown as a toast of its
                    // Message, like any other failure.
                    view.responseLoginOut();
                } else {
                    ToastUtils.showShortToast(jsonObject.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) {
                ToastUtils.showShortToast("请检查网络");
            }
        });
    }
}
