/*
 * Shows the signed-in user's profile screen: name, required and total credits, rank and avatar,
 * with rows that open other screens. loadDatas creates UserInfoPresenter and
 * ChangeUserAvatarPresenter and fires the first user-info request; the answer fills the header
 * through responseUserInfo, and posted UserInfo events fill the same views through onUserGrade.
 * Changing the avatar runs through a permission check, a gallery pick, a square uCrop crop and
 * saveImage to external storage. It then uploads the file and registers its server path, which is
 * finally shown with AVATAR_HEAD prepended. Logout goes through userInfoPresenter.loginOut and
 * ends in responseLoginOut. The presenters must exist, so loadDatas must run before
 * onHiddenChanged or the logout and avatar branches of onClick.
 */
package com.example.module.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.example.module.common.Loading.TipDialog;
import com.example.module.common.activity.WebActivity;
import com.example.module.common.base.BaseFragment;
import com.example.module.common.bean.User;
import com.example.module.common.bean.UserInfo;
import com.example.module.common.event.EventChangeFragmnet;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.MacUtil;
import com.example.module.common.utils.TimeUtil;
import com.example.module.common.utils.ToastUtils;
import com.example.module.me.activity.ChangeUserInfoActivity;
import com.example.module.me.activity.FeedbackActivity;
import com.example.module.me.activity.MyCourseActivity;
import com.example.module.me.activity.MyCreditsActivity;
import com.example.module.me.activity.SetActivity;
import com.example.module.me.bean.UserInfoBean;
import com.example.module.me.contract.ChangeAvatarCallback;
import com.example.module.me.contract.UserInfoInterface;
import com.example.module.me.presenter.ChangeUserAvatarPresenter;
import com.example.module.me.presenter.UserInfoPresenter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link androidx.fragment.app.Fragment} subclass.
 * Use the {@link MeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, UserInfoInterface, ChangeAvatarCallback {


    /**
     * Tags the gallery pick so onActivityResult can send its Uri on to cropPhoto.
     */
    private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CROP_REQUEST_CODE = 3;
    private LinearLayout personalDownLL, personalStudyScoreLL, personalCourseLL, personalExamLL, personalGuideLL, personalFeedbackLL, personalSetLL,editDataLat;
    private TextView personalFeedbackTV, personalSetTV, personalUserNameTv, personalGuideTV, personalExamTV, personalCourseTV, personalStudyScoreTV,personalScoreRankTv,personalDownTV;
    private ImageView scanloginIv;
    private TextView personalNeedCreditTv;
    private TextView personalTotalCreditTv;
    private Button quitBtn;
    private ImageView messageIv;
    /**
     * Built in initViews with this fragment as its yes listener, so its confirm click arrives in
     * onClick.
     */
    private TipDialog tipDialog;
    /**
     * Handed to AlertDialogUtils for the exit and 401 dialogs. It is dismissed in onDestroy and
     * responseLoginOut when not null.
     */
    AlertDialog alertDialog;
    /**
     * Created in loadDatas. onHiddenChanged and the tv_yes branch of onClick dereference it, so
     * they depend on loadDatas having run first.
     */
    private UserInfoPresenter userInfoPresenter;
    private ImageView myAvatarIv;
    /**
     * Created in loadDatas. onUploadUserPhotoSuc and the crop result both call into it.
     */
    private ChangeUserAvatarPresenter changeUserAvatarPresenter;


    public static MeFragment newInstance() {
        return new MeFragment();
    }

    public MeFragment() {
        // Required empty public constructor
    }

    /**
     * Passed to ARouter when the QR scanner opens. onActivityResult here has no case for it.
     */
    private final int REQUEST_SCAN_CODE = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    /**
     * Every lookup goes through getView(), so this must run after onCreateView has returned the
     * inflated fragment_me layout. After the lookups it applies the asset font, registers this
     * fragment as the one click listener, and builds the exit TipDialog.
     */
    @Override
    public void initViews() {
        messageIv = getView().findViewById(R.id.messageIv);
        personalDownTV = getView().findViewById(R.id.personalDownTV);
        myAvatarIv = getView().findViewById(R.id.myAvatarIv);
        personalDownLL = getView().findViewById(R.id.personalDownLL);
        personalNeedCreditTv = getView().findViewById(R.id.personalNeedCreditTv);
        personalTotalCreditTv = getView().findViewById(R.id.personalTotalCreditTv);
        personalScoreRankTv=getView().findViewById(R.id.personalScoreRankTv);
        personalStudyScoreLL = getView().findViewById(R.id.personalStudyScoreLL);
        personalCourseLL = getView().findViewById(R.id.personalCourseLL);
        personalExamLL = getView().findViewById(R.id.personalExamLL);
        personalGuideLL = getView().findViewById(R.id.personalGuideLL);
        personalFeedbackLL = getView().findViewById(R.id.personalFeedbackLL);
        personalSetLL = getView().findViewById(R.id.personalSetLL);
        personalUserNameTv = getView().findViewById(R.id.personalUserNameTv);
        quitBtn = getView().findViewById(R.id.quitBtn);
        scanloginIv = getView().findViewById(R.id.scanloginIv);
        personalStudyScoreTV = getView().findViewById(R.id.personalStudyScoreTV);
        personalCourseTV = getView().findViewById(R.id.personalCourseTV);
        personalExamTV = getView().findViewById(R.id.personalExamTV);
        personalGuideTV = getView().findViewById(R.id.personalGuideTV);
        personalFeedbackTV = getView().findViewById(R.id.personalFeedbackTV);
        personalSetTV = getView().findViewById(R.id.personalSetTV);
        editDataLat=getView().findViewById(R.id.editDataLat);

        // setTextFace also styles quitBtn, so quitBtn must already be found above. Otherwise these
        // calls would throw a NullPointerException.
        setTextFace(personalStudyScoreTV);
        setTextFace(personalCourseTV);
        setTextFace(personalExamTV);
        setTextFace(personalGuideTV);
        setTextFace(personalDownTV);
        setTextFace(personalFeedbackTV);
        setTextFace(personalSetTV);

        // All twelve clickable views share this listener, and onClick tells them apart by view id.
        personalDownLL.setOnClickListener(this);
        scanloginIv.setOnClickListener(this);
        myAvatarIv.setOnClickListener(this);
        personalStudyScoreLL.setOnClickListener(this);
        personalCourseLL.setOnClickListener(this);
        personalExamLL.setOnClickListener(this);
        personalGuideLL.setOnClickListener(this);
        personalFeedbackLL.setOnClickListener(this);
        personalSetLL.setOnClickListener(this);
        messageIv.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
        editDataLat.setOnClickListener(this);

        tipDialog = new TipDialog.Builder(getContext())
                .setYesClickListener(this)
                .setStrContent("是否退出")
                .create();
    }

    /**
     * Reads the font file from assets on each call, so the seven calls in initViews load it seven
     * times. Each call also reapplies it to quitBtn.
     */
    private void setTextFace(TextView tv) {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "FZSSJW_0.TTF");
        tv.setTypeface(tf);
        quitBtn.setTypeface(tf);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while onDestroy runs once. The check keeps a restarted
        // fragment from registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches user info each time the fragment becomes visible again. The header then
        // reflects whatever changed while it was hidden.
        if (!hidden){
            userInfoPresenter.getUserInfoRequest();
            Log.e("sx","xx");
        }
    }

    @Override
    public void loadDatas() {
        //获取用户信息
        userInfoPresenter = new UserInfoPresenter(this, getHoldingActivity());
        userInfoPresenter.getUserInfoRequest();
        //修改用户头像
        changeUserAvatarPresenter = new ChangeUserAvatarPresenter(this, getHoldingActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this on the main thread for every posted UserInfo. It fills the same header
     * views as responseUserInfo, from a different source object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserGrade(UserInfo userInfo) {
        personalUserNameTv.setText(userInfo.getUsername());
        personalNeedCreditTv.setText(userInfo.getNeedCredit());
        personalScoreRankTv.setText(userInfo.getScoreRank());
        personalTotalCreditTv.setText(userInfo.getTotalCredit());
        // icon_photo shows while loading and again if the URL fails. dontAnimate turns off Glide's
        // cross-fade.
        Glide.with(getActivity()).load(userInfo.getUserPhoto()).placeholder(R.mipmap.icon_photo).dontAnimate().error(R.mipmap.icon_photo).into(myAvatarIv);
        Log.e("sx","xx11");
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.personalStudyScoreLL) {//我的学分
            Intent intent_credit = new Intent(getContext(), MyCreditsActivity.class);
            getContext().startActivity(intent_credit);
        } else if (viewId == R.id.personalCourseLL) {//我的课程
            Intent intent_mycourse = new Intent(getContext(), MyCourseActivity.class);
            getContext().startActivity(intent_mycourse);
        } else if (viewId == R.id.personalExamLL) {//我的考试
            // The exam row opens no activity. It only posts EventChangeFragmnet(2), and any
            // subscriber to that event decides what happens.
            EventBus.getDefault().post(new EventChangeFragmnet(2));
        } else if (viewId == R.id.personalFeedbackLL) {//意见反馈
            Intent intent_feedback = new Intent(getContext(), FeedbackActivity.class);
            getContext().startActivity(intent_feedback);
        } else if (viewId == R.id.personalSetLL) {//设置
            Intent intent_set = new Intent(getContext(), SetActivity.class);
            getContext().startActivity(intent_set);
        } else if (viewId == R.id.quitBtn) {//退出登录
            // Only shows the exit confirmation. The logout request itself is sent from the tv_yes
            // branch below.
            AlertDialogUtils.showExitLogin(alertDialog, getContext());
        } else if (viewId == R.id.tv_yes) {//退出登录dialog
            // Sends the device MAC address and the stored sign with the logout request. On success
            // the presenter calls responseLoginOut.
            userInfoPresenter.loginOut(MacUtil.getAdresseMAC(getHoldingActivity()), User.getInstance().getSign());
        } else if (viewId == R.id.myAvatarIv) {//我的头像
            // The avatar change needs camera and both storage permissions, requested together with
            // the activity as host.
            XXPermissions.with(getActivity())
                    .permission(Permission.CAMERA)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // onGranted can fire with all false when only some permissions were
                            // granted. In that case the album stays closed and the toast explains
                            // what is missing.
                            if (all) {
                                getPicFromAlbm();
                            } else {
                                ToastUtils.showLongToast("你已拒绝相机权限或文件管理权限，无法使用头像更换识别功能，如需开启，请前往手机设置界面打开相机权限或文件管理权限");
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.showLongToast("你已拒绝相机权限和文件管理权限，无法使用头像更换识别功能，如需开启，请前往手机设置界面打开相机权限或文件管理权限");
                        }
                    });

        } else if (viewId == R.id.scanloginIv) {//扫码登录

            // Scanning needs only the camera and uses this fragment as the permission host.
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                            // The scanner opens only for a logged-in user. Anyone else is routed
                            // to the login screen instead.
                            if (User.getInstance().isLogin()) {
                                // The holding activity is the navigation context, so the result
                                // carrying REQUEST_SCAN_CODE goes to that activity's
                                // onActivityResult.
                                ARouter.getInstance().build("/scan/ScsnnerQrActivity")
                                        .navigation(getHoldingActivity(), REQUEST_SCAN_CODE);
                            }else {
                                ARouter.getInstance().build("/main/LoginActivity")
                                        .navigation();
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                    ToastUtils.showLongToast("你已拒绝相机权限，无法使用该功能，如需开启，请前往手机设置界面打开相机权限");
                        }
                    });

        } else if (viewId == R.id.editDataLat) {//修改信息
            Intent intent = new Intent(getHoldingActivity(), ChangeUserInfoActivity.class);
            getActivity().startActivity(intent);
        } else if (viewId == R.id.personalDownLL) {//我的下载
            XXPermissions.with(getActivity())
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is not checked here, so the download list opens even when only
                            // one storage permission was granted.
                            ARouter.getInstance().build("/down/DownVideoActivity").navigation();

                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            ToastUtils.showLongToast("你已拒绝文件管理权限，无法使用课程下载功能，如需开启，请前往手机设置界面打开文件管理权限");
                        }
                    });
        } else if (viewId == R.id.messageIv) {//我的消息
            ARouter.getInstance().build("/home/MessageActivity").navigation();
        } else if (viewId == R.id.personalGuideLL) {//指南
            // The URL and Title extras give WebActivity the page to load and the heading to show.
            startActivity(new Intent(getContext(), WebActivity.class).putExtra("URL", Constants.Guide).putExtra("Title", "指南"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Pairs with the guarded register in onStart. UserInfo events therefore keep arriving
        // while the fragment is stopped, until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void responseUserInfo(UserInfoBean userInfoBean) {
        personalUserNameTv.setText(userInfoBean.getUsername());
        personalNeedCreditTv.setText(userInfoBean.getNeedCredit());
        personalScoreRankTv.setText(userInfoBean.getScoreRank());
        personalTotalCreditTv.setText(userInfoBean.getTotalCredit());
        Glide.with(getActivity()).load(userInfoBean.getUserPhoto()).placeholder(R.mipmap.icon_photo).dontAnimate().error(R.mipmap.icon_photo).into(myAvatarIv);
        Log.e("sx","xx1122");
    }

    @Override
    public void responseLoginOut() {
        // Clears the User singleton, then persists that cleared state before routing to the login
        // screen.
        User.getInstance().reset();
        User.getInstance().save();
        ARouter.getInstance().build("/main/LoginActivity")
                .navigation();
        // Finishing the holding activity drops the logged-in screens, so Back from login does not
        // return to them.
        getHoldingActivity().finish();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }




    //修改头像

    /**
     * 图片上传到服务器成功
     *
     * @param photoUrl
     */
    @Override
    public void onUploadUserPhotoSuc(String photoUrl) {
        // Second step of the avatar flow: the server path of the uploaded file is registered as
        // the user's photo. The local crop.jpg written by saveImage is then deleted.
        Log.e("photoUrl", photoUrl);
        changeUserAvatarPresenter.setUserPhoto(photoUrl);
        deletePhotoFile("crop.jpg");
    }

    @Override
    public void onUploadUserPhotoFail(int type, String message) {
        // For 401 the shared dialog from AlertDialogUtils is shown. Any other type just toasts the
        // server message.
        if (type == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, getContext(), true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    /**
     * 修改用户头像
     *
     * @param photoUrl
     */
    @Override
    public void onSetUserPhotoSuc(String photoUrl) {
        ToastUtils.showShortToast("头像修改成功");
        Log.e("onSetUserPhotoSuc", Constants.AVATAR_HEAD + photoUrl);
        // photoUrl is joined onto AVATAR_HEAD; for example "a.jpg" becomes AVATAR_HEAD followed by
        // "a.jpg". That full URL is saved on User and loaded into the avatar view.
        User.getInstance().setUserPhoto(Constants.AVATAR_HEAD + photoUrl);
        User.getInstance().save();
        Glide.with(getHoldingActivity()).load(Constants.AVATAR_HEAD + photoUrl).into(myAvatarIv);


    }

    @Override
    public void onSetUserPhotoFail(int type, String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onSetUserPhotoError(String message) {
        ToastUtils.showShortToast(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles only the gallery pick and the uCrop result; every other request code reaches
        // default and is ignored.
        switch (requestCode) {
            case ALBUM_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked image's content Uri becomes the crop source. The crop writes its
                    // output to a new cache file.
                    Uri uri = intent.getData();
                    cropPhoto(uri);
                }
                break;
            case UCrop.REQUEST_CROP:
                // When the intent or its output Uri is null, nothing is uploaded and no message is
                // shown.
                if (intent != null) {
                    Uri imageUri = UCrop.getOutput(intent);
                    if (imageUri != null) {
                        try {
                            // The cropped cache image is decoded to a Bitmap and rewritten as
                            // crop.jpg in the external storage root. That copy is the file
                            // uploaded next and deleted in onUploadUserPhotoSuc.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
                            String pathImage = saveImage("crop", bitmap);
                            if (pathImage == null) {
                                ToastUtils.showShortToast("头像修改失败");
                            } else {
                                // Continues in onUploadUserPhotoSuc on success, or in
                                // onUploadUserPhotoFail otherwise.
                                changeUserAvatarPresenter.uploadUserPhoto(new File(pathImage), "ImageUser");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.showShortToast("头像修改失败");
                        }
                    }
                }

                break;

            default:

                break;
        }
    }

    /**
     * 从相册选取图片
     */
    private void getPicFromAlbm() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ALBUM_REQUEST_CODE);

    }

    private void cropPhoto(Uri uri) {

        UCrop.Options options = new UCrop.Options();
        //裁剪后图片的绝对路径
        String cropFileName = "crop_cache" + TimeUtil.getNowTime("yyyyMMddhhmmss");
        Uri imageUri = Uri.fromFile(new File(getContext().getCacheDir(), cropFileName + ".jpg"));

        UCrop uCrop = UCrop.of(uri, imageUri);

        /**
         * 初始化UCrop配置
         */
        options.withAspectRatio(1f, 1f);
        //标题
        options.setToolbarTitle("裁剪");
        // Zoom is capped at three times. With the 1:1 ratio above, the output is always a square
        // avatar.
        options.setMaxScaleMultiplier(3f);
        //隐藏底部工具框
        options.setHideBottomControls(true);
        //toolbar的颜色
        options.setToolbarColor(Color.parseColor("#B2000C"));
        //状态栏的颜色
        options.setStatusBarColor(Color.parseColor("#B2000C"));
        //将配置应用到UCrop中
        uCrop.withOptions(options);
        // Starting with this fragment sends the crop result to this fragment's onActivityResult
        // under UCrop.REQUEST_CROP.
        uCrop.start(getContext(), this);

    }

    /**
     * Writes bmp to the external storage root as name plus ".jpg" and returns the absolute path,
     * or null if writing throws an IOException. The crop handler treats null as a failed avatar
     * change.
     */
    public String saveImage(String name, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory()
                .getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }

        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes fileName from the external storage root, the same folder saveImage writes to. A
     * missing file only makes delete return false, and any exception is printed and swallowed.
     */
    public static void deletePhotoFile(String fileName) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
