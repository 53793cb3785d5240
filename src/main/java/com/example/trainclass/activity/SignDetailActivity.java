/*
 * Shows the paged list of sign-in records for one training class and runs QR sign-in from it. The
 * page counter is shared by onRefresh, onLoadMore and loadSignInfoSuccess, which uses it to choose
 * between replacing and appending rows. Sign-in runs in a fixed order. Tapping the scanner icon
 * starts a one-shot location fix, and MyAMapLocationListener stores the position and asks for
 * location permissions. Once they are granted, the scanner opens for a result. onActivityResult
 * then checks the scanned text against PXB_ID and passes the stored position to presenter.onSign.
 */
package com.example.trainclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.module.common.base.BaseActivity;
import com.example.module.common.easyrecycleview.EasyRecyclerView;
import com.example.module.common.easyrecycleview.adapter.RecyclerArrayAdapter;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.trainclass.R;
import com.example.trainclass.adapter.NewSignInfoAdapter;
import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;
import com.example.trainclass.contract.PxbDetailContract;
import com.example.trainclass.presenter.PxbDetailPresenter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class SignDetailActivity extends BaseActivity implements PxbDetailContract.View, RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Class id taken from the "PXB_ID" intent extra, or -1 when absent; used for every list
     * request and for matching the scanned code.
     */
    private int PXB_ID = -1;
    private Context mContext;
    private PxbDetailPresenter presenter;
    private RelativeLayout backRat;
    private ImageView noDataIv;
    private EasyRecyclerView noticeErv;
    private NewSignInfoAdapter adapter;
    /**
     * 1-based page number, with ROWS as the page size. onRefresh sets it back to 1 and onLoadMore
     * advances it before requesting.
     */
    private int page = 1;
    private int ROWS = 10;
    private ImageView scannerIV;
    /**
     * 定位相关
     */

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    private final int REQUEST_SCAN_CODE = 100;
    /**
     * Last successful fix, 0 until one arrives; these and address are what onSign receives.
     */
    private double latitude = 0d;
    private double longitude = 0d;
    private String address;
    private MyAMapLocationListener mAMapLocationListener;
    /**
     * Cleared on each scanner tap; the listener sets it and clears it again within the same
     * success branch.
     */
    private boolean finishLocation;
    /**
     * Handed to show401Dialog on a 401 error, and dismissed in onDestroy if it is showing.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdetail);
        // Order matters: initDatas must run first because loadData needs presenter and PXB_ID, and
        // initListener needs the views that initViews looks up.
        initDatas();
        initViews();
        initListener();
        loadData();
    }

    private void initDatas() {
        mContext = this;
        PXB_ID = getIntent().getIntExtra("PXB_ID", -1);
        presenter = new PxbDetailPresenter(this);
    }

    private void initViews() {
        backRat = findViewById(R.id.backRat);
        scannerIV = findViewById(R.id.scannerIV);
        noDataIv = findViewById(R.id.noDataIv);
        noticeErv = findViewById(R.id.noticeErv);
        // A pull-to-refresh gesture calls onRefresh below.
        noticeErv.setRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        noticeErv.setLayoutManager(linearLayoutManager);
        adapter = new NewSignInfoAdapter(mContext);
        adapter.setNoMore(R.layout.layout_load_no_more);
        noticeErv.setAdapter(adapter);
        // When the load-more footer is reached, onLoadMore is called; the adapter shows the
        // no-more layout set just above once paging ends.
        noticeErv.setOnLoadMoreListener(R.layout.layout_load_more_common, adapter, this);
    }

    private void initListener() {
        backRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scannerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new location round, and a new client replaces the last one.
                finishLocation = false;
                initLocation();
            }
        });

    }

    private void loadData() {
        // First page request. All three list calls pass the same class id, false, page and ROWS,
        // and results come back through loadSignInfoSuccess.
        presenter.getSignListInfo(PXB_ID, false, page, ROWS);
    }

    private void initLocation() {
        //初始化定位
        AMapLocationClient.updatePrivacyShow(mContext, true, true);
        AMapLocationClient.updatePrivacyAgree(mContext, true);
        if (mLocationClient != null) {
            // Releases the previous client before a new one is made.
            mLocationClient.onDestroy();
        }
        try {
            // The constructor declares a checked exception, hence the try block.
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置定位回调监听
        mAMapLocationListener = new MyAMapLocationListener();
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置为单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //同地理编码
        mLocationOption.setNeedAddress(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        // The fix is delivered asynchronously to MyAMapLocationListener.onLocationChanged.
        mLocationClient.startLocation();
    }


    /**
     * Required by the contract; this screen does nothing with class details.
     */
    @Override
    public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {

    }

    @Override
    public void onSignSuccess() {
        // Only a toast; the list is not reloaded after signing.
        ToastUtils.showLongToast("签到成功");
    }

    @Override
    public void loadSignInfoSuccess(List<SignData> signDataList) {
        // A null list shows the empty image and leaves the adapter and page untouched.
        if (signDataList == null) {
            noDataIv.setVisibility(View.VISIBLE);
            noticeErv.setVisibility(View.GONE);
            return;
        } else {
            noDataIv.setVisibility(View.GONE);
            noticeErv.setVisibility(View.VISIBLE);
        }
        // On page 1 the old rows are cleared first, and an empty first page shows the empty image.
        // A later page is appended: after onLoadMore with 10 rows, page 2 adds rows 11 to 20.
        if (this.page == 1) {
            adapter.clear();
            if (signDataList.size() == 0) {
                noDataIv.setVisibility(View.VISIBLE);
                noticeErv.setVisibility(View.GONE);
            }
        }
        adapter.addAll(signDataList);
    }

    @Override
    public void onStudentUpSuccess() {

    }

    @Override
    public void onStudentDownSuccess() {

    }

    @Override
    public void onError(int code, String errorMessage) {
        // Code 401 opens the shared dialog; every other code shows the server message as a toast.
        if (code == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(errorMessage);
        }
    }

    @Override
    public void setPresenter(PxbDetailContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        this.page = 1;
        presenter.getSignListInfo(PXB_ID, false, page, ROWS);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so a second call asks for page 2.
        this.page++;
        presenter.getSignListInfo(PXB_ID, false, page, ROWS);
    }

    /**
     * Requests coarse and fine location. On grant it opens the scanner route for a result tagged
     * REQUEST_SCAN_CODE, which onActivityResult handles.
     */
    private void goToScanner() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The cast holds because mContext is this activity.
                        ARouter.getInstance().build("/scan/ScsnnerQrActivity").navigation((Activity) mContext, REQUEST_SCAN_CODE);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showToast("你已拒绝相机权限，无法使用签到功能，如需开启，请前往手机设置界面打开相机权限");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results return here, so below only the request code decides.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SCAN_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // Extras missing from the result count as a parse failure.
                if (bundle == null) {
                    ToastUtils.showShortToast("解析二维码失败,请扫描正确的二维码");
                    return;
                }
                // A result_type of 1 means the code was read. A code of this class (ending in
                // TrainingId=<PXB_ID>) then sends the sign request with the position from the last
                // fix, under the sign type "Other". A result_type of 0 shows the parse error, and
                // any other value is ignored.
                if (bundle.getInt("result_type") == 1) {
                    // String.valueOf turns a missing result into the text "null", which fails the
                    // match. With PXB_ID 42, "…TrainingId=42" matches, while "…TrainingId=142"
                    // does not.
                    if (String.valueOf(bundle.getString("result_string")).endsWith("TrainingId=" + PXB_ID)) {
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

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Inner class, so it reads and writes the activity's location fields and calls goToScanner
     * directly.
     */
    class MyAMapLocationListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Stopped first so that no further callbacks arrive for this round.
            mLocationClient.stopLocation();
            if (amapLocation != null) {
                // An error code of 0 is success. Any other code asks the user to retry, and a null
                // location does nothing.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    amapLocation.getLocationType();//获取当前定位结果来源
                    latitude = amapLocation.getLatitude();//获取纬度
                    longitude = amapLocation.getLongitude();//获取经度
                    finishLocation = true;
                    // Always true here, so every successful fix opens the permission and scanner
                    // step and leaves the flag false.
                    if (finishLocation) {
                        goToScanner();
                        finishLocation = false;
                    }
                    amapLocation.getAccuracy();//获取精度信息
                    // Stored for the onSign call made after the scan returns.
                    address = amapLocation.getAddress();//地址
                } else {
                    ToastUtils.showShortToast("定位失败,请重新扫描二维码");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so that the dialog window does not outlive the activity.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (mLocationClient != null) {
            // Releases the SDK client. Each tap released the one before it.
            mLocationClient.onDestroy();
        }
    }
}
