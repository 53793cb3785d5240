/*
 * Shows one training class's details and lets the user enrol or cancel, open the linked exam,
 * assessment and course screens, and sign in with a location fix plus a QR scan. onCreate reads
 * the class id and type from the intent, then builds views whose visibility depends on that type,
 * and then creates the presenter. onResume then asks the presenter for the details and the sign
 * record list each time the screen comes back. Presenter callbacks feed loadViews and the list
 * adapter. The shared status field gates the enrol, sign and navigation buttons. Signing runs in
 * this order: location permission, a one-shot location fix, camera permission, the scanner screen,
 * and finally the sign request in onActivityResult.
 */
package com.example.trainclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.trainclass.R;
import com.example.trainclass.adapter.SignItemAdapter;
import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;
import com.example.trainclass.contract.PxbDetailContract;
import com.example.trainclass.presenter.PxbDetailPresenter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Route(path = "/trainclass/PxDetailActivity")
public class PxDetailActivity extends BaseActivity implements PxbDetailContract.View {

    /**
     * Request code passed when the scanner screen is opened in goToScanner; onActivityResult only
     * acts on results carrying this code.
     */
    private final int REQUEST_SCAN_CODE = 100;
    private Context mContext;
    private PxbDetailPresenter presenter;
    PxbInfo pxbInfo;
    /**
     * Stays -1 when the launching intent has no "PXB_ID" extra, and that value is then sent to the
     * presenter and compared with scanned ids.
     */
    private int PXB_ID = -1;
    /**
     * The value "2" selects the offline layout in initViews; any other value, null included,
     * selects the online layout.
     */
    private String TrainingBaseTypeId;
    private String AllowDeployAddress;
    /**
     * Sent with every sign list request in onResume; with page 1 and ROWS 10, the first ten
     * records are requested.
     */
    private int page = 1;
    private int ROWS = 10;
    private boolean isToday = false;
    private SignItemAdapter signItemAdapter;
    /**
     * Set from the server status string in loadViews and changed locally by the enrol and cancel
     * success callbacks, so buttons react before the next refresh.
     */
    private int status = 0;//0未报名 1已报名 2报名待审核

    private RelativeLayout progress;
    private LinearLayout xianshang;
    private TextView px_detail_bixiuTv;
    private TextView px_detail_xuanxiuTv;
    private TextView px_detail_bixiu;
    private TextView px_detail_xuanxiu;
    private TextView px_detail_exam;
    private TextView px_detail_px;

    RelativeLayout backRat;
    ImageView pxDetailIv;
    RelativeLayout scannerRat;
    Button signBtn;
    TextView pxObjTv;
    TextView descriptionTv;
    TextView pxTimeTv;
    TextView pxPlanTv;
    TextView pxDateTv;
    TextView pxAddressTv;
    ListView signLv;
    LinearLayout signDetailLat;

    RelativeLayout signRL;
    RelativeLayout SignAddressRl;
    private LinearLayout plLL;
    private LinearLayout ksLL;
    private LinearLayout kkLL;
    LinearLayout signLL;


    LinearLayout HistorySign_address;
    TextView SignAddressTv;

    private String SignAddress; //签到的地址

    AlertDialog alertDialog;

    //定位相关
    //声明mLocationOption对象
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Cleared before each sign attempt and set by the location listener once a fix arrives.
     */
    private boolean finishLocation;
    /**
     * Coordinates and address of the last successful fix; they stay 0 or null until a fix arrives
     * and are sent with the sign request.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String address;
    //声明AMapLocationListener监听定位信息
    private MyAMapLocationListener mAMapLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pxdetail);
        // The steps run in this order because initViews reads TrainingBaseTypeId, which initDatas
        // fills. The presenter is created before onResume, which uses it.
        mContext = this;
        initDatas();
        initViews();
        initListener();
        loadDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return, for example from the course or exam
        // screens, so the status and the sign list are refetched.
        presenter.getPxbDetailInfo(PXB_ID);
        presenter.getSignListInfo(PXB_ID, isToday, page, ROWS);
    }

    public void initDatas() {
        Intent intent = getIntent();
        PXB_ID = intent.getIntExtra("PXB_ID", -1);
        TrainingBaseTypeId = intent.getStringExtra("TrainingBaseTypeId");
        AllowDeployAddress = intent.getStringExtra("AllowDeployAddress");
    }

    public void loadDatas() {
        // The activity is passed as the view, so the presenter's results come back through the
        // contract callbacks below.
        presenter = new PxbDetailPresenter(this);
    }

    public void initViews() {
        progress = findViewById(R.id.progress);
        backRat = findViewById(R.id.backRat);
        pxDetailIv = findViewById(R.id.pxDetailIv);
        scannerRat = findViewById(R.id.scannerRat);
        signBtn = findViewById(R.id.signBtn);
        pxObjTv = findViewById(R.id.px_ObjTv);
        descriptionTv = findViewById(R.id.px_descriptionTv);
        pxTimeTv = findViewById(R.id.pxTimeTv);
        pxPlanTv = findViewById(R.id.px_PlanTv);
        pxDateTv = findViewById(R.id.px_DateTv);
        pxAddressTv = findViewById(R.id.px_AddressTv);
        signLv = findViewById(R.id.signLv);
        HistorySign_address = findViewById(R.id.HistorySign_address);
        SignAddressTv = findViewById(R.id.SignAddressTV);

        signDetailLat = findViewById(R.id.signDetailLat);
        signRL = findViewById(R.id.signRL);
        SignAddressRl = findViewById(R.id.SignAddressRl);

        signLL = findViewById(R.id.signLL);
        plLL = findViewById(R.id.plLL);
        ksLL = findViewById(R.id.ksLL);
        kkLL = findViewById(R.id.kkLL);

        xianshang = findViewById(R.id.xianshang);


        px_detail_bixiuTv = findViewById(R.id.px_detail_bixiuTv);
        px_detail_xuanxiuTv = findViewById(R.id.px_detail_xuanxiuTv);
        px_detail_bixiu = findViewById(R.id.px_detail_bixiu);
        px_detail_xuanxiu = findViewById(R.id.px_detail_xuanxiu);
        px_detail_exam = findViewById(R.id.px_detail_exam);
        px_detail_px = findViewById(R.id.px_detail_px);

        signLv.setFocusable(false);
        signLv.setClickable(false);

        // Type "2" shows the sign section, the sign address row and the scan button, and hides the
        // online study summary. The other layout does the reverse and keeps only the exam and
        // course rows visible.
        if ("2".equals(TrainingBaseTypeId)) {
            plLL.setVisibility(View.GONE);
            ksLL.setVisibility(View.GONE);
            kkLL.setVisibility(View.GONE);

            kkLL.setVisibility(View.GONE);
            signDetailLat.setVisibility(View.VISIBLE);
            signLL.setVisibility(View.VISIBLE);
            signRL.setVisibility(View.VISIBLE);
            SignAddressRl.setVisibility(View.VISIBLE);
            scannerRat.setVisibility(View.VISIBLE);
            xianshang.setVisibility(View.GONE);
        } else {
            xianshang.setVisibility(View.VISIBLE);

            plLL.setVisibility(View.GONE);
            ksLL.setVisibility(View.VISIBLE);
            kkLL.setVisibility(View.VISIBLE);

            signDetailLat.setVisibility(View.GONE);
            signLL.setVisibility(View.GONE);
            signRL.setVisibility(View.GONE);
            SignAddressRl.setVisibility(View.GONE);
            scannerRat.setVisibility(View.GONE);
        }

    }

    public void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scannerRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pending review (2) and not enrolled (0) each get their own message; only an
                // enrolled user (1) goes on to the location step.
                if (status == 2) {
                    showToast("当前培训班报名审核中，暂不能签到或签退");
                } else if (status == 0) {
                    showToast("请先报名");
                } else {
                    finishLocation = false;
                    checkLoationPer();
                }
            }
        });
        HistorySign_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens only when both location permissions are granted (all is true),
                // and only if the activity is not finishing. The class id is passed under the key
                // "PX_ID".
                XXPermissions.with(PxDetailActivity.this)
                        .permission("android.permission.ACCESS_COARSE_LOCATION")
                        .permission("android.permission.ACCESS_FINE_LOCATION")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    if (!PxDetailActivity.this.isFinishing()) {
                                        Intent intent = new Intent(PxDetailActivity.this, SelectLocationActivity.class);
                                        intent.putExtra("PX_ID", PXB_ID);
                                        startActivity(intent);
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                Toast.makeText(PxDetailActivity.this, "您已拒绝定位权限，无法获取到您的位置信息，暂不能使用该功能，如需开启，请前往手机设置界面打开相应权限", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        plLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three navigation rows share the same status gate. The exam routes get the id
                // as a String, and the course route gets it as an int.
                if (status == 0) {
                    showToast("请先报名");
                } else if (status == 2) {
                    showToast("当前培训班报名审核中");
                } else {
                    ARouter.getInstance()
                            .build("/exam/TrainAssessListActivity")
                            .withString("TRAIN_ID", PXB_ID + "")
                            .navigation();
                }
            }
        });
        ksLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == 0) {
                    showToast("请先报名");
                } else if (status == 2) {
                    showToast("当前培训班报名审核中");
                } else {
                    ARouter.getInstance()
                            .build("/exam/TrainExamListActivity")
                            .withString("TRAIN_ID", PXB_ID + "")
                            .navigation();
                }
            }
        });
        kkLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status == 0) {
                    showToast("请先报名");
                } else if (status == 2) {
                    showToast("当前培训班报名审核中");
                } else {
                    ARouter.getInstance()
                            .build("/trainclass/PxbCourseActivity")
                            .withInt("TrainingId", PXB_ID)
                            .navigation();
                }
            }
        });

        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until an answer re-enables it, which prevents
                // repeated enrol or cancel requests. Both code 1 and code 2 send a cancel.
                signBtn.setEnabled(false);
                if (status == 0) { // 未报名
                    presenter.onStudentUp(PXB_ID);
                } else if (status == 1) { // 已报名
                    presenter.onStudentDown(PXB_ID);
                } else {
                    presenter.onStudentDown(PXB_ID);
                }

            }
        });
    }

    private void checkLoationPer() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {
                    // Unlike the address picker, this does not check the all flag, so a partial
                    // grant still starts the location request.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        initqiandaoLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showToast("你已拒绝定位权限，无法使用签到功能，如需开启，请前往手机设置界面打开定位权限");
                    }

                });
    }

    private void loadViews() {
        // Server status "Join" maps to 1 and "UnJoin" maps to 0. Any other string counts as
        // pending review (2) and shows the cancel label, so cancelling stays possible.
        if (pxbInfo.getStatus().equals("Join")) {
            status = 1;
            signBtn.setText("取消报名");
        } else if (pxbInfo.getStatus().equals("UnJoin")) {
            status = 0;
            signBtn.setText("报名");

        } else {
            signBtn.setText("取消报名");//这里是审核中..
            status = 2;
        }

        // The bundled background image is shown while loading and also if the image load fails.
        Glide.with(this)
                .load(pxbInfo.getImg())
                .error(R.mipmap.pxbg)
                .placeholder(R.mipmap.pxbg)
                .into(pxDetailIv);
        SignAddressTv.setText("签到地址：" + pxbInfo.getSignAddress());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        // Server dates are parsed as "yyyy-MM-dd HH:mm:ss" and shown only as "yyyy.MM.dd", so the
        // time part is dropped from the range text.
        Date dateStartTime = getDateWithDateString(pxbInfo.getStartDate());
        Date dateEndTime = getDateWithDateString(pxbInfo.getEndDate());
        pxDateTv.setText(sdf.format(dateStartTime) + " - " + sdf.format(dateEndTime));
        pxAddressTv.setText(pxbInfo.getAddress());
        // Appending "" hands setText a String, whatever type the getter returns.
        pxObjTv.setText(pxbInfo.getTrainingObject() + "");
        pxPlanTv.setText(pxbInfo.getOrganizers());
        // Both a null and an empty description show the placeholder text.
        if (pxbInfo.getDescription() == null || "".equals(pxbInfo.getDescription())) {
            descriptionTv.setText("无");
        } else {
            descriptionTv.setText(pxbInfo.getDescription());
        }

        // Only the exact string "true" shows the sign address picker; any other value, null
        // included, hides it.
        if ("true".equals(pxbInfo.getAllowDeployAddress())) {
            HistorySign_address.setVisibility(View.VISIBLE);
        } else {
            HistorySign_address.setVisibility(View.GONE);
        }

        // "sort" shows finished against required course counts, for example 3 finished of 5
        // required gives "3 | 5". "credit" shows credit hours in the same form. Any other value
        // leaves these four texts as the layout defines them.
        if ("sort".equals(pxbInfo.getSumType())) {//按课程数                                     credit		按分数
            px_detail_bixiuTv.setText("必修课(已学 | 考核)");
            px_detail_xuanxiuTv.setText("选修课(已学 | 考核)");
            px_detail_bixiu.setText(pxbInfo.getUserFinishRequiredCourseSortCount() + " | " + pxbInfo.getRequiredCourseSortCount());
            px_detail_xuanxiu.setText(pxbInfo.getUserFinishElectiveCourseSortCount() + " | " + pxbInfo.getElectiveCourseSortCount());
            px_detail_exam.setText(pxbInfo.getExamPassStatus());
            px_detail_px.setText(pxbInfo.getTrainingPassStatus());
        } else if ("credit".equals(pxbInfo.getSumType())) {
            px_detail_bixiuTv.setText("必修课学时(已学 | 考核)");
            px_detail_xuanxiuTv.setText("选修课学时(已学 | 考核)");
            px_detail_bixiu.setText(pxbInfo.getUserRequiredCredit() + " | " + pxbInfo.getRequiredScore());
            px_detail_xuanxiu.setText(pxbInfo.getUserElectiveCredit() + " | " + pxbInfo.getElectiveScore());
            px_detail_exam.setText(pxbInfo.getExamPassStatus());
            px_detail_px.setText(pxbInfo.getTrainingPassStatus());
        }

    }

    /**
     * Parses a server timestamp. If parsing fails, the stack trace is printed and null is
     * returned.
     */
    private Date getDateWithDateString(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The adapter is built on the first result only. Each call, the first included, then passes
     * the list through changeDataAdapter, so later refreshes reuse the same adapter.
     */
    public void setDataAdapter(List<SignData> signDataList) {
        if (signItemAdapter == null) {
            signItemAdapter = new SignItemAdapter(this, signDataList);
            signLv.setAdapter(signItemAdapter);
        }
        signItemAdapter.changeDataAdapter(signDataList);
    }

    @Override
    public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {
        // A null result is ignored, so the screen keeps the details it last showed.
        if (pxbInfo == null) return;
        this.pxbInfo = pxbInfo;
        loadViews();
    }

    @Override
    public void onSignSuccess() {
        ToastUtils.showLongToast("签到成功");
    }

    @Override
    public void loadSignInfoSuccess(List<SignData> signDataList) {
        setDataAdapter(signDataList);
    }

    @Override
    public void onStudentUpSuccess() {
        // A successful enrolment goes to pending review, not straight to enrolled. Setting
        // "UnAudit" means a later loadViews on this object maps it back to 2.
        ToastUtils.showShortToast("报名成功，请等待审核");
        signBtn.setEnabled(true);
        signBtn.setText("取消报名");
        status = 2;
        pxbInfo.setStatus("UnAudit");
    }

    @Override
    public void onStudentDownSuccess() {
        // Cancelling returns the class to not enrolled. The stored status is changed to match, so
        // loadViews would give 0.
        ToastUtils.showShortToast("取消成功");
        signBtn.setEnabled(true);
        signBtn.setText("报名");
        status = 0;
        pxbInfo.setStatus("UnJoin");
    }

    @Override
    public void onError(int code, String message) {
        // A 401 is handled through the shared dialog helper. Every other error is shown as a short
        // toast with the server message. The sign button is enabled again for a retry.
        signBtn.setEnabled(true);
        if (code == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(message);
        }
    }

    /**
     * The presenter is created directly in loadDatas, so the passed presenter is not used.
     */
    @Override
    public void setPresenter(PxbDetailContract.Presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog that is still showing is dismissed before the activity's window is torn down.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Only the most recently created location client is held here; each tap destroyed the
        // one before it.
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
    }


    //二维码扫描结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed scan returns without any message.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                    return;
                }
                // result_type 1 carries the decoded text, and 0 means decoding failed. Any other
                // value is ignored without a message.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    if (!result.contains("TrainingId=")) {
                        ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                        return;
                    }
                    // split[1] is the text after the first "TrainingId=". For "...?TrainingId=42"
                    // it is "42", which matches a PXB_ID of 42. A trailing "&x=1" would stay in
                    // split[1], so the match would fail.
                    String[] split = result.split("TrainingId=", -1);
                    String pxid = split[1];

                    Log.e("sx","PXB_ID==="+PXB_ID+"  address=="+address+"  latitude=="+latitude+"  longitude=="+longitude);

                    if (pxid.equals(String.valueOf(PXB_ID))) {
                        // The sign request uses type "Other" with the coordinates and address
                        // stored by the last location fix.
                        presenter.onSign(PXB_ID, "Other", longitude, latitude, address);
                    } else {
                        ToastUtils.showShortToast("培训班不匹配，签到失败");
                    }
                } else if (bundle.getInt("result_type") == 0) {
                    ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                }
            }
        }

    }

    /**
     * Shows the progress overlay until the listener reports a result. The privacy calls come first
     * because the AMap location SDK requires consent to be recorded before a client is
     * constructed.
     */
    private void initqiandaoLocation() {
        progress.setVisibility(View.VISIBLE);
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);
        // Releases the client left by an earlier tap before a new one is made.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置定位回调监听-定位（签到）
        mAMapLocationListener = new PxDetailActivity.MyAMapLocationListener();
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // One-shot mode gives a single callback per tap, so each tap opens the scanner at most
        // once.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    /**
     * Same client setup as initqiandaoLocation, but it does not destroy an earlier client and does
     * not call startLocation. No location callback arrives until something starts this client.
     */
    private void initLocation() {
        progress.setVisibility(View.VISIBLE);
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置定位回调监听-定位（签到）
        mAMapLocationListener = new PxDetailActivity.MyAMapLocationListener();
        mLocationClient.setLocationListener(mAMapLocationListener);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
    }


    /**
     * After the camera permission is granted, the scanner opens with REQUEST_SCAN_CODE. Its result
     * comes back in onActivityResult, which checks the class id and sends the sign request.
     */
    private void goToScanner() {
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        ARouter.getInstance()
                                .build("/scan/ScsnnerQrActivity")
                                .navigation(PxDetailActivity.this, REQUEST_SCAN_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showToast("你已拒绝相机权限，无法使用签到功能，如需开启，请前往手机设置界面打开相机权限");
                    }
                });

    }


    //监听定位并且回调
    class MyAMapLocationListener implements AMapLocationListener {
        @Override
        //定位之后会走到这里来
        public void onLocationChanged(AMapLocation amapLocation) {
            // The progress overlay is hidden for every non-null callback, whether the fix
            // succeeded or failed.
            if (amapLocation != null) {
                progress.setVisibility(View.GONE);
                // Error code 0 means success. Only then are the address and coordinates stored and
                // the scanner opened. On failure the values from any earlier fix are kept, and the
                // user is asked to try again.
                if (amapLocation.getErrorCode() == 0) {
                    amapLocation.getAccuracy();
                    //定位成功回调信息，设置相关消息
                    address = amapLocation.getAddress();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    finishLocation = true;
                    if (finishLocation) {
                        //开始签到
                        goToScanner();
                        // Reset so that the next sign attempt also starts from false.
                        finishLocation = false;
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                    ToastUtils.showShortToast("定位失败,请重新扫描二维码");
                }
            }
        }
    }

}
