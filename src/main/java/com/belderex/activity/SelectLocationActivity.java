/*
 * Lets a user pick a sign-in location on an AMap map and submits it with the training id passed in
 * the intent. Location fixes fill the region label, the detail field and a draggable marker while
 * isCurrentLocation is true. Pressing search geocodes the region plus the typed detail, and
 * dragging the marker reverse-geocodes its new position; both update custLat, custLon and
 * custAddr. The confirm button submits those through SignUpTask only when both coordinates are
 * non-zero. GetAddressTask loads earlier addresses into a popup, and one picked there is submitted
 * straight after a confirmation dialog.
 */
package com.belderex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belderex.R;
import com.belderex.bean.SignAddress;
import com.belderex.http.GetHisAddress;
import com.belderex.http.GetSignUpState;
import com.belderex.utils.GsonFactory;
import com.belderex.utils.ToastUtil;
import com.example.trainclass.widght.DatePickerPopupwindow;
import com.example.trainclass.widght.locationScreenPopWindow;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择签到地址,高德地图
 *
 */
public class SelectLocationActivity extends Activity implements LocationSource, AMapLocationListener,
        AMap.OnMarkerDragListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Outline of the accuracy circle drawn around the location dot, applied through
     * MyLocationStyle in initViews; alpha 180 of 255 keeps it mostly opaque.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Fill of the same circle; alpha 10 of 255 leaves the map visible underneath.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private MapView mapView;
    private AMap mAMap;

    /**
     * Given by the map in activate and cleared in deactivate; onLocationChanged skips every fix
     * while it is null.
     */
    private OnLocationChangedListener mListener;
    /**
     * A new client is built on each activate call; deactivate and onMarkerDragEnd both stop and
     * destroy it.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private MarkerOptions markOptions;
    /**
     * Removed and rebuilt by every setMarker call, so at most one marker of this kind is on the
     * map.
     */
    private Marker mGPSMarker;          //当前的marker
    /**
     * Gates onLocationChanged. Only initViews sets it to true; any edit of the detail field and
     * any marker drag set it to false.
     */
    private boolean isCurrentLocation;  //true，表示拖动是自身位置  false为其他
    private String actualAddr;          //实际地址
    /**
     * Address sent by the confirm button. A fix or reverse geocode stores it with province and
     * city removed; a forward geocode stores the full formatted address.
     */
    private String custAddr;            //自定义地址
    private AMapLocation location;
    private GeocodeSearch geocoderSearch;

    private double actualLon;           //实际经纬度
    private double actualLat;
    /**
     * Coordinates sent by the confirm button; zero in either one means no usable position and
     * blocks submission.
     */
    private double custLat;             //自定义经纬度
    private double custLon;

    private locationScreenPopWindow popWindow;  //选择历史地址pop
    /**
     * Replaced by the list parsed in GetAddressTask; itemClickListener indexes into it by popup
     * position, so the popup must show this same list.
     */
    private List<SignAddress> signAddressList;  //签到集合

    /*布局空间*/
    ImageView locBackIv;        //返回按钮
    private RelativeLayout selectHisLocationRat;    //点击模块
    private TextView selectHisLocationTv;       //签到历史地址信息相关
    EditText inputLocationEt;       //输入选择详细地址
    Button selectLocationBtn;      //确认按钮
    RelativeLayout selectLocationRat;       //选择地方的模块
    TextView selectLocationTv;             //选择的地方
    /**
     * Last drag-end position, read by onRegeocodeSearched to place the marker; only
     * onMarkerDragEnd assigns it.
     */
    private LatLng custlatLng;       //自定义的经纬度

    /**
     * Read from the PX_ID extra, 0 when absent, and passed to every SignUpTask.
     */
    int pxId;       //培训Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlocation);
        mapView = findViewById(R.id.mapview);
        // The MapView needs its own onCreate with the saved state before initViews calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        pxId = getIntent().getIntExtra("PX_ID", 0);
        locBackIv = findViewById(R.id.locBackIv);
        selectHisLocationRat = findViewById(R.id.selectHisLocationRat);
        selectHisLocationTv = findViewById(R.id.selectHisLocationTv);
        inputLocationEt = findViewById(R.id.inputLocationEt);
        selectLocationBtn = findViewById(R.id.selectLocationBtn);
        selectLocationRat = findViewById(R.id.selectLocationRat);
        selectLocationTv = findViewById(R.id.selectLocationTv);

        selectHisLocationRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the history popup, anchored below the back button.
                if (popWindow != null) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    } else {
                        popWindow.showAsDropDown(locBackIv);
                    }
                }
            }
        });

        inputLocationEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key geocodes. The query is region label plus typed detail, e.g.
                // "广东省深圳市南山区" + "科技园"; returning true consumes the key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strCity = selectLocationTv.getText().toString();
                    String address = inputLocationEt.getText().toString();
                    String newAssress = strCity + address;
                    getLatlon(newAssress);
                    return true;
                }
                return false;
            }
        });


        inputLocationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each callback clears the flag, and setText from a fix counts as an edit, so
                // after the first fix fills the field later fixes no longer update the screen.
                isCurrentLocation = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isCurrentLocation = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isCurrentLocation = false;
                // A detail typed by the user has no coordinates until it is searched; the fix and
                // the dragged marker put their own address here, which keeps theirs.
                if (!s.toString().equals(custAddr)) {
                    custLat = 0;
                    custLon = 0;
                }
            }
        });


        //初始化popwindow
        signAddressList = new ArrayList<>();
        // Created with the empty list; GetAddressTask fills it later through refreash.
        popWindow = new locationScreenPopWindow(this, signAddressList, itemClickListener);

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //初始化地图
        mAMap = mapView.getMap();
        myLocationStyle.strokeColor(STROKE_COLOR);
        myLocationStyle.strokeWidth(2);
        myLocationStyle.radiusFillColor(FILL_COLOR);
        mAMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as location source makes the map call activate once
        // my-location is enabled below.
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setOnMarkerDragListener(this);
        mAMap.setMyLocationEnabled(true);
        isCurrentLocation = true;
        showGetAddress = true;
        // Shared reverse geocoder whose results arrive in onRegeocodeSearched; forward searches in
        // getLatlon use their own instance.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        //地图缩放级别
        float zoomLevel = 15;
        // Zoom level 15 is set once here; later camera moves only change the centre.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));

        /*确定启动选择的地址*/

        selectLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: region label empty, then detail empty, then missing
                // coordinates, and only the first failure is shown.
                if (TextUtils.isEmpty(selectLocationTv.getText().toString())) {
                    ToastUtil.showToast("请选择地址");
                } else if (TextUtils.isEmpty(inputLocationEt.getText().toString())) {
                    ToastUtil.showToast("请输入详细地址");
                } else {
                    // Sends custAddr rather than the field text; typed text that differs from
                    // custAddr has already cleared the coordinates, so it cannot be sent
                    // unsearched.
                    if (custLat != 0 && custLon != 0) {
                        new SignUpTask(custLat, custLon, pxId, custAddr).execute();
                    } else {
                        ToastUtil.showToast("地址不正确,获取经纬度有误");
                    }
                }
            }
        });

        /*选择地区*/
        selectLocationRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker posts the chosen region as a String in msg.obj to handler, which is
                // read at click time, after initViews has assigned it below.
                DatePickerPopupwindow datePickerPopupwindow = new DatePickerPopupwindow(
                        SelectLocationActivity.this, handler);
                datePickerPopupwindow.showAtLocation(selectLocationRat, Gravity.BOTTOM, 0, 0);
            }
        });

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false lets Handler's own handleMessage run as well.
                selectLocationTv.setText((String) msg.obj);
                return false;
            }
        });
        //返回按钮
        locBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //获取签到的历史地址
        new GetAddressTask().execute();
    }

    //输入地址转换经纬度
    private void getLatlon(String cityName) {
        // A separate instance with its own listener keeps forward results out of the activity's
        // empty onGeocodeSearched.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Non-success codes are dropped without a message; a success with no matches shows
                // a toast.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        String formatAddress = address.getFormatAddress(); // 地址
                        String city = address.getCity();
                        String province = address.getProvince();
                        double latitude = address.getLatLonPoint().getLatitude();
                        double longititude = address.getLatLonPoint().getLongitude();
                        custLat = latitude;
                        custLon = longititude;
                        custAddr = formatAddress;
                        LatLng latLng = new LatLng(latitude, longititude);
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longititude)));
                        // Strips city, then province, for the marker title; "广东省深圳市南山区科技园" with
                        // city "深圳市" and province "广东省" becomes "南山区科技园". custAddr keeps the full
                        // text.
                        String newStr = formatAddress.replace(city, "").replace(province, "");
                        setMarker(latLng, newStr);

                    } else {
                        Toast.makeText(SelectLocationActivity.this, "地名出错", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
        GeocodeQuery geocodeQuery = new GeocodeQuery(cityName.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

        // Fixes arrive every 20000 ms with address lookup on and mock locations rejected, until
        // deactivate or a marker drag stops the client.
        mListener = onLocationChangedListener;
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(20000);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        // Cleared first, so a fix delivered during teardown is skipped.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Also runs when a drag has already destroyed the client, since the reference is kept.
        deactivate();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

        // Failed searches leave the marker and fields unchanged.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (regeocodeResult != null) {
                RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                custAddr = address.getFormatAddress();
                String city = address.getCity();
                String province = address.getProvince();
                // Same stripping as for fixes, e.g. city "深圳市" and province "广东省" are removed from
                // the formatted address.
                String newAddress = custAddr.replace(city, "").replace(province, "");
                Log.e("newAddress", newAddress);
                // custAddr is set before setText, so the text watcher sees a match and keeps the
                // drag coordinates.
                custAddr = newAddress;
                inputLocationEt.setText(newAddress);
                setMarker(custlatLng, newAddress);
            }
        }

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // Once a drag or an edit clears the flag, fixes are ignored.
        if (isCurrentLocation) {
            location = aMapLocation;
            if (mListener != null && location != null) {
                // Error code 0 is success; any other code shows a toast instead.
                if (location != null && location.getErrorCode() == 0) {
                    mListener.onLocationChanged(location); // 显示系统小蓝点
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    actualAddr = location.getAddress();
                    actualLon = location.getLongitude();
                    actualLat = location.getLatitude();
                    // The fix's coordinates also become the submission coordinates until a search,
                    // drag or edit changes them.
                    custLat = location.getLatitude();
                    custLon = location.getLongitude();
                    custAddr = location.getAddress();      //获取自定义地址

                    String city = location.getCity();
                    String province = location.getProvince();
                    // Region label is province + city + district, e.g. "广东省" + "深圳市" + "南山区".
                    selectLocationTv.setText(province + city + location.getDistrict());  //地区
                    String newStr = location.getAddress().replace(city, "").replace(province, "");
                    // Assigned before setText so the watcher finds the same text and keeps the
                    // coordinates just set.
                    custAddr = newStr;
                    inputLocationEt.setText(newStr);    //获取详细地址
                    setMarker(latLng, newStr);
                } else {
                    ToastUtil.showToast("定位失败");
                }
            }
        }
    }

    /**
     * 绘制marker
     */
    private void setMarker(LatLng latLng, String content) {
        // Removes the old marker before adding the new one.
        if (mGPSMarker != null) {
            mGPSMarker.remove();
        }
        markOptions = new MarkerOptions();

        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_openmap_mark);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bit);

        markOptions.icon(bitmapDescriptor);
        // Copies the coordinates into a new LatLng instead of passing the caller's object.
        markOptions.position(new LatLng(latLng.latitude, latLng.longitude));
        markOptions.title(content);
        markOptions.snippet("纬度:" + latLng.latitude + "   " + "经度:" + latLng.longitude);
        markOptions.period(100);

        mGPSMarker = mAMap.addMarker(markOptions);
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Must be draggable for onMarkerDragEnd to fire and trigger a reverse geocode.
        mGPSMarker.setDraggable(true);
        mGPSMarker.showInfoWindow();
        mGPSMarker.setRotateAngle(30);
    }

    /**
     * 调用逆编码地址
     *
     * @param latLng
     */
    public void getAddress(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Searches within 500 m using AMap coordinates; the result arrives asynchronously in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Logs positions during the drag; all state changes wait for drag end.
        Log.e("onMarkerDrag", marker.getPosition().latitude + "   " + marker.getPosition().longitude);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng latLng = marker.getPosition();

        // Clearing the flag and destroying the client below stop fixes from moving the marker back
        // to the device position.
        isCurrentLocation = false;
        custLat = latLng.latitude;
        custLon = latLng.longitude;
        custlatLng = latLng;
        Log.e("onMarkerDragEnd", marker.getPosition().latitude + "   " + marker.getPosition().longitude);
        // The address arrives later; until then the detail field still shows the old text while
        // the coordinates are already new.
        getAddress(latLng);

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

    }

    /**
     * Confirms a history entry. The "确定" button, registered as the negative button, submits; "取消"
     * only dismisses.
     */
    private void selectHisDialog(final SignAddress signAddress) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示:确定使用该地址吗?");
        builder.setMessage(signAddress.getAddress());
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the entry's stored coordinates and address, skipping the map state and the
                // zero-coordinate check.
                new SignUpTask(signAddress.getLat(), signAddress.getLong(), pxId, signAddress.getAddress()).execute();
            }
        });
        builder.create().show();
    }

    /*提示弹出框*/
    private void LocationAlertDialog(String result, final boolean isFinsh) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(result);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isFinsh) finish();
            }
        });
        builder.create().show();
    }


    /*签到数据*/
    class SignUpTask extends AsyncTask<Object, Void, String> {

        /**
         * Values are copied when the task is created, so later edits to the activity fields do not
         * change this request.
         */
        double latitude;
        double longitude;
        int pxId;
        String address;


        public SignUpTask(double latitude, double longitude, int pxId, String address) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.pxId = pxId;
            this.address = address;
        }

        @Override
        protected String doInBackground(Object... params) {
            // Runs off the main thread; the result is the raw response body or null.
            return new GetSignUpState(latitude, longitude, pxId, address).connect();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null response is ignored. A body without "Result" throws JSONException, which is
            // logged and shown as a failed sign-in.
            if (s != null) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when the key is absent.
                    String result = jsonObject.getString("Result");
                    LocationAlertDialog(result, true);
                } catch (JSONException e) {
                    Log.e("出异常", e.getLocalizedMessage());
                    e.printStackTrace();
                    ToastUtil.showToast("签到失败");
                }
            }
        }
    }


    /*获取签到的历史地址列表*/
    class GetAddressTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... params) {
            return new GetHisAddress().connect();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null response leaves the popup list as it was.
            if (s == null) {
                return;
            }
            Log.e("GetAddressTask", s);
            try {
                JSONObject jsonobject = new JSONObject(s);
                Gson gson = GsonFactory.getGsonInstance();
                Type responseType = new TypeToken<List<SignAddress>>() {
                }.getType();
                // Replaces the list reference and hands the same object to the popup, so click
                // positions line up with signAddressList. A missing "SignAddressList" key throws
                // and leaves the old list.
                signAddressList = gson.fromJson(jsonobject.get("SignAddressList").toString(), responseType);
                /*更新popwindow*/
                popWindow.refreash(signAddressList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /*历史地址的点击回调*/
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks exactly the clicked entry as selected and clears all others.
            for (int i = 0; i < signAddressList.size(); i++) {
                if (i == position) {
                    signAddressList.get(i).setSelect(true);
                } else {
                    signAddressList.get(i).setSelect(false);
                }
            }
            final SignAddress signAddress = signAddressList.get(position);
            selectHisDialog(signAddress);
            // The dialog is already showing when the popup closes, so the choice survives the
            // dismissal.
            popWindow.dismiss();
        }
    };


    /*选择地区的回调*/
    Handler handler;

    boolean showGetAddress;

}
