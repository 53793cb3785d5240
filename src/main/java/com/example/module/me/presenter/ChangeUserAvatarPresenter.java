/*
 * Runs the two steps of a photo change over OkHttpUtil, each signed with the user's ASPXAUTH.
 * uploadUserPhoto sends the file and reports the stored name, and setUserPhoto then gives a name
 * to the user. The caller must chain the two, since neither calls the other. An answer with Type 1
 * goes to a success method of the callback; any other Type goes to a fail method with that Type
 * and Message, so a 401 reaches the view to handle.
 */
package com.example.module.me.presenter;

import android.content.Context;

import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.me.Constants;
import com.example.module.me.contract.ChangeAvatarCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a photo (UPLOAD_ATTACHMENT, multipart) and makes a stored photo the user's
 * (SET_USER_PHOTO).
 */
public class ChangeUserAvatarPresenter {
    private final ChangeAvatarCallback view;
    private final Context context;

    public ChangeUserAvatarPresenter(ChangeAvatarCallback view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Built fresh for each call, so the current sign in User is used; a null sign becomes the text
     * "null" through the string join.
     */
    private static Map<String, String> heads() {
        Map<String, String> heads = new HashMap<>();
        heads.put("ASPXAUTH", "" + User.getInstance().getSign());
        return heads;
    }

    /** Sends the file, filed under {@code type} (e.g. "ImageUser"); answers the stored name. */
    public void uploadUserPhoto(File file, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("Type", type);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.UPLOAD_ATTACHMENT)
                .addHeads(heads()).addParams(params).addUploadFile("file", file).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                // optInt gives 0 when Type is missing, so such an answer goes to the fail path
                // with type 0.
                if (json.optInt("Type") == 1) {
                    // getString throws if Data is absent, and the exception leaves onSuccess,
                    // which declares throws Exception.
                    view.onUploadUserPhotoSuc(json.getString("Data"));
                } else {
                    view.onUploadUserPhotoFail(json.optInt("Type"), json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) {
                // Here the type is the return code from HttpInfo, not a server Type.
                view.onUploadUserPhotoFail(info.getRetCode(), "请检查网络");
            }
        });
    }

    public void setUserPhoto(final String photoName) {
        Map<String, String> params = new HashMap<>();
        params.put("UserPhoto", photoName);
        OkHttpUtil.Builder().build(this).doPostAsync(HttpInfo.Builder().setUrl(Constants.SET_USER_PHOTO)
                .addHeads(heads()).addParams(params).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws Exception {
                JSONObject json = new JSONObject(info.getRetDetail());
                if (json.optInt("Type") == 1) {
                    // Reports the name that was sent, not anything from the answer, since only
                    // Type and Message are read.
                    view.onSetUserPhotoSuc(photoName);
                } else {
                    view.onSetUserPhotoFail(json.optInt("Type"), json.optString("Message"));
                }
            }

            @Override
            public void onFailure(HttpInfo info) {
                // Network failures go to a separate error method without any code, unlike the
                // upload's failure path.
                view.onSetUserPhotoError("请检查网络");
            }
        });
    }
}
