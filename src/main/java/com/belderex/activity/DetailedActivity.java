/*
 * Shows one training class passed in through the intent and lets the user sign in or out by
 * scanning a QR code. onCreate reads the class object and the latitude and longitude extras, then
 * initViews fills the text fields and attaches the click handlers. Each of the three sign buttons
 * opens the same scanner. Its result comes back to onActivityResult, which sends the scanned text,
 * both coordinates and the current user ID to the server. The server's reply, or a fixed failure
 * message, is shown by LocationAlertDialog, whose confirm button closes the screen.
 */
package com.belderex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belderex.R;
import com.belderex.application.MyApplication;
import com.belderex.bean.SignStateInfo;
import com.belderex.bean.TrainClassInfo;
import com.belderex.http.retrofit.AppClient;
import com.belderex.http.retrofit.ResponseInfoApi;
import com.belderex.utils.ToastUtil;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 培训班详情的Activity
 *
 */
public class DetailedActivity extends Activity {
    ImageView detailBackIv;
    LinearLayout signInLat;
    LinearLayout signOutLat;
    LinearLayout selectLocationLat;
    TextView classDetailNameTv;
    TextView classDetailBriefTv;
    TextView classDetailStartTimeTv;
    TextView classDetailEndTimeTv;
    TextView classDetailPxLocationTv;
    TextView classDetailPxObjectTv;
    TextView classDetailGroupTv;
    private static final int REQUESTCODE = 1; // 请求码
    TextView detailSignUpTv;
    TextView signAddressTv;
    double latitude;
    double longitude;
    TrainClassInfo trainClassInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed);


        Intent intent = getIntent();
        trainClassInfo = (TrainClassInfo) intent.getSerializableExtra("CLASS_INFO");
        // getDoubleExtra returns 0 when a coordinate extra is missing, so an absent location looks
        // the same as a real reading of exactly 0, 0. The check in onActivityResult relies on that
        // pair of zeros.
        latitude = intent.getDoubleExtra("latitude",0);
        longitude = intent.getDoubleExtra("longitude",0);
        Log.e("DetailedActivity",latitude+"     "+longitude);
        initViews();

    }

    private void initViews() {
        signInLat = findViewById(R.id.signInLat);
        signOutLat = findViewById(R.id.signOutLat);
        signAddressTv = findViewById(R.id.signAddressTv);
        detailSignUpTv = findViewById(R.id.detailSignUpTv);
        detailBackIv = findViewById(R.id.detailBackIv);
        selectLocationLat = findViewById(R.id.selectLocationLat);

        classDetailNameTv = findViewById(R.id.classDetailNameTv);
        classDetailBriefTv = findViewById(R.id.classDetailBriefTv);
        classDetailStartTimeTv = findViewById(R.id.classDetailStartTimeTv);
        classDetailEndTimeTv = findViewById(R.id.classDetailEndTimeTv);
        classDetailPxLocationTv = findViewById(R.id.classDetailPxLocationTv);
        classDetailPxObjectTv = findViewById(R.id.classDetailPxObjectTv);
        classDetailGroupTv = findViewById(R.id.classDetailGroupTv);


        // Without CLASS_INFO the text fields stay at their layout defaults and the location picker,
        // which needs the class ID, is hidden; the other click handlers are still attached.
        if (trainClassInfo != null) {
            // 培训班名称
            classDetailNameTv.setText(trainClassInfo.getTc_Name());
            // 培训班简介
            classDetailBriefTv.setText(trainClassInfo.getTc_Synopsis());
            // 培训班开始时间
            classDetailStartTimeTv.setText(trainClassInfo.getTc_StartTime());
            // 培训班结束时间
            classDetailEndTimeTv.setText(trainClassInfo.getTc_EndTime());
            // 培训班位置
            classDetailPxLocationTv.setText(trainClassInfo.getTc_HostedAdd());
            // 培训班主办群体
            classDetailGroupTv.setText(trainClassInfo.getTc_HostedGroup());
            // 培训班对象
            classDetailPxObjectTv.setText(trainClassInfo.getTc_Target());
            // 签到地点
            signAddressTv.setText(trainClassInfo.getTc_signAddress());

            // The location picker stays visible only when getAllowQRCode returns exactly the
            // string "true"; "True", "1" or any other text hides it.
            if (!trainClassInfo.getAllowQRCode().equals("true")){
                selectLocationLat.setVisibility(View.GONE);
            }
        } else {
            selectLocationLat.setVisibility(View.GONE);
        }

        selectLocationLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        DetailedActivity.this,
                        SelectLocationActivity.class);
                // The class ID goes to SelectLocationActivity under PX_ID. This click can only
                // happen while the picker is visible, and that needs a non-null class object.
                intent.putExtra("PX_ID",trainClassInfo.getTc_ID());
                startActivity(intent);
            }
        });

        // 返回
        detailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 签到
        signInLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three sign buttons start the scanner with request code 0, and
                // onActivityResult ignores the code. Sign-in, sign-out and direct sign-in
                // therefore send the same request, and nothing in the call says which button was
                // pressed.
                startActivityForResult(new Intent(DetailedActivity.this, CaptureActivity.class), 0);
            }
        });
        // 签退
        signOutLat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DetailedActivity.this, CaptureActivity.class), 0);
            }
        });
        // 直接签到
        detailSignUpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DetailedActivity.this, CaptureActivity.class), 0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan does not return RESULT_OK, so it is dropped without any message.
        if (resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            Log.e("扫码", result);
            // The toast appears only when all three values are empty. For example, latitude 0,
            // longitude 0 and a scanned text of "abc" still go on to the request, and so does a
            // real location with an empty scan.
            if (latitude==0 && longitude==0 && TextUtils.isEmpty(result)){
                ToastUtil.showToast("扫描失败,请重新扫描二维码");
                return;
            }

            // With no logged-in user, nothing is sent and nothing is shown.
            if (MyApplication.myUser != null){
                ResponseInfoApi responseInfoApi = AppClient.retrofit().create(ResponseInfoApi.class);
                // The coordinates go as strings built by concatenation, with longitude before
                // latitude. A longitude of 116.4 becomes "116.4", and a missing one becomes "0.0".
                Call<SignStateInfo> classSignState = responseInfoApi.getClassSignState("getClassSignState",
                        result, "" + longitude, "" + latitude,MyApplication.myUser.getUserID());
                classSignState.enqueue(new Callback<SignStateInfo>() {
                    @Override
                    public void onResponse(Call<SignStateInfo> call, Response<SignStateInfo> response) {
                        // Retrofit leaves the body null for non-success HTTP codes; then no dialog
                        // appears and the screen stays open. A parsed body shows its result text.
                        if (response.body() != null){
                            LocationAlertDialog(response.body().getResult());
                        }
                    }

                    @Override
                    public void onFailure(Call<SignStateInfo> call, Throwable t) {
                        // A network or conversion failure shows a fixed message, but confirming it
                        // still closes the screen, just as a server answer does.
                        LocationAlertDialog("签到失败,,请重新扫描二维码");
                    }
                });
            }

        }
    }

    /**
     * Confirming the dialog closes this screen, so every sign attempt that reaches the server ends
     * the detail page. An answer that arrives after the screen has closed shows nothing.
     */
    private void LocationAlertDialog(String result) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(DetailedActivity.this);
        builder.setMessage(result);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DetailedActivity.this.finish();
            }
        });
        builder.create().show();
    }
}
