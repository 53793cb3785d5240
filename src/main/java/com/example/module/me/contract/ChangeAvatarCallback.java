package com.example.module.me.contract;

/**
 * The screen that changes the user's photo: the upload (ToLead) answers with the stored photo
 * name, which SetUserPhoto then gives the user. Type 401 means the session has expired.
 */
public interface ChangeAvatarCallback {
    void onUploadUserPhotoSuc(String photoName);

    void onUploadUserPhotoFail(int type, String message);

    void onSetUserPhotoSuc(String photoName);

    void onSetUserPhotoFail(int type, String message);

    void onSetUserPhotoError(String message);
}
