package com.example.module.me.presenter;

import android.content.Context;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One call of the new API for the me screens, signed with the user's ASPXAUTH: an answer of Type 1
 * goes to the Answer; Type 401 (session expired) shows the re-login dialog; any other answer shows
 * its Message, a transport failure "请检查网络".
 */
public class MeRequest {

    public interface Answer {
        void onData(JSONObject answer) throws Exception;
    }

    public static void post(final Context context, String url, Map<String, String> params, final Answer answer) {
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        OkHttpUtil.Builder().build(context).doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(heads)
                .addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                int type = json.optInt("Type");
                if (type == 1) {
                    answer.onData(json);
                } else if (type == 401) {
                    AlertDialogUtils.show401Dialog(null, context, true);
                } else {
                    ToastUtils.showShortToast(json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) {
                ToastUtils.showShortToast("请检查网络");
            }
        });
    }
}
