/*
 * Lets the user choose a sign-in location on an AMap map and submits it through
 * PxbDetailPresenter.onSign for the class id passed as PX_ID. A candidate location comes from a
 * location fix, from geocoding the typed address, from reverse geocoding after the marker is
 * dragged, or from a past sign-in picked in the history popup. The fix, geocode and drag paths
 * write the shared custLat, custLon and custAddr fields, which the submit button sends, while a
 * history pick is sent straight from its confirmation dialog. The isCurrentLocation flag decides
 * whether location fixes may still overwrite those fields, and a marker drag also stops the
 * location client. The presenter reports back through onSignSuccess or onError.
 */
package com.example.trainclass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.example.module.common.bean.User;
import com.example.module.common.http.HttpInfo;
import com.example.module.common.http.OkHttpUtil;
import com.example.module.common.http.callback.Callback;
import com.example.module.common.http.util.JsonUitl;
import com.example.module.common.utils.AlertDialogUtils;
import com.example.module.common.utils.ToastUtils;
import com.example.trainclass.R;
import com.example.trainclass.bean.PxbInfo;
import com.example.trainclass.bean.SignData;
import com.example.trainclass.bean.SignHistory;
import com.example.trainclass.contract.PxbDetailContract;
import com.example.trainclass.presenter.PxbDetailPresenter;
import com.example.trainclass.widght.DatePickerPopupwindow;
import com.example.trainclass.widght.locationScreenPopWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the map's location source, the location client's listener, the marker drag listener, the
 * reverse-geocode listener and the contract view, so every asynchronous result lands in one of
 * these methods on this instance.
 */
public class SelectLocationActivity extends Activity implements LocationSource
        , AMapLocationListener, AMap.OnMarkerDragListener, GeocodeSearch.OnGeocodeSearchListener, PxbDetailContract.View {

    /**
     * Anchor view for the history popup and the close button of the screen.
     */
    ImageView locBackIv;
    private RelativeLayout selectHisLocationRat;
    private TextView selectHisLocationTv;
    EditText inputLocationEt;
    Button selectLocationBtn;
    RelativeLayout selectLocationRat;
    TextView selectLocationTv;
    /**
     * Set in initViews but not read anywhere in this class.
     */
    boolean showGetAddress;
    /**
     * Dismissed in onPause when showing and passed to the 401 dialog helper in onError.
     */
    AlertDialog alertDialog;
    /**
     * Built near the end of initViews and handed to the region picker, whose messages carry the
     * chosen region text as a String.
     */
    Handler handler;
    int pxId;

    private GeocodeSearch geocoderSearch;
    private MarkerOptions markOptions;
    private Marker mGPSMarker; // 定位雷达小图标
    private locationScreenPopWindow popWindow;
    //显示自己的位置采用蓝色
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    /**
     * Same blue family as the stroke but with alpha 10 of 255, so the accuracy circle is almost
     * transparent.
     */
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private AMapLocation location;//定位
    private String custAddr; //传给后台的地址
    private String actualAddr; //实际的位置
    /**
     * Kept as strings: the submit button uses an empty value as "no coordinates yet" and parses
     * them back to doubles when sending.
     */
    private String custLat; //传给后台的纬度
    private String custLon;//传给后台的经度
    private double actualLat;//实际的纬度
    private double actualLon;//实际的经度
    /**
     * Drag end position, kept so the asynchronous reverse-geocode result can redraw the marker at
     * the same point.
     */
    private LatLng custlatLng;

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    List<SignHistory> signHistories = new ArrayList<>();
    private List<SignHistory> signAddressList;
    private List<String> SignHistorystrings = new ArrayList<>();
    private OnLocationChangedListener mListener;
    private MapView mapView;
    private AMap mAMap;
    private PxbDetailPresenter presenter;
    /**
     * True from initViews until the user edits the address field or drags the marker;
     * onLocationChanged ignores fixes while it is false.
     */
    private boolean isCurrentLocation;//当前位置是否属于当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectlocation);
        mapView = findViewById(R.id.mapview);
        //此方法必须重写
        mapView.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        presenter = new PxbDetailPresenter(this);
        // Defaults to 0 when the intent has no PX_ID extra; the value is sent unchanged with every
        // sign request.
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
            public void onClick(View view) {
                // The popup is created later in this method, so the null check only matters for
                // clicks arriving before that point.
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard search action triggers a lookup; other editor actions return
                // false so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String strCity = selectLocationTv.getText().toString();
                    String address = inputLocationEt.getText().toString();
                    // Prefixes the region label so the query is scoped, e.g. region
                    // "ProvinceCityDistrict" plus "Road 5" gives "ProvinceCityDistrictRoad 5".
                    String newAddress = strCity + address;
                    getLatlon(newAddress);
                    return true;
                }
                return false;
            }
        });

        // Any change to the field, including setText calls made by this class, clears
        // isCurrentLocation. Since onLocationChanged calls setText on this field, later fixes
        // return early after the first successful one.
        inputLocationEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                isCurrentLocation = false;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isCurrentLocation = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                isCurrentLocation = false;
            }
        });
        signAddressList = new ArrayList<>();
        // Starts empty; getSignHistoryList fills it when the history request returns.
        popWindow = new locationScreenPopWindow(this, signAddressList, itemClickListener);
        //设置定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // The map must be obtained before the style, location source and listeners below can be
        // set on it.
        mAMap = mapView.getMap();
        myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(2.0f);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.setOnMarkerDragListener(this);// 设置拖动marker事件监听器
        // Enabling the location layer makes the map call activate with its listener, which starts
        // the location client.
        mAMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位
        // Set after the text watcher is attached and before any fix arrives, so the first fix is
        // accepted.
        isCurrentLocation = true;
        showGetAddress = true;
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Level 15 is applied once; later camera moves only change the center and keep this zoom.
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(15));

        selectLocationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the region label and the detail field must be non-empty, but the detail
                // text itself is not sent; custAddr is, which holds the address from the last fix,
                // geocode or reverse geocode.
                if (TextUtils.isEmpty(selectLocationTv.getText().toString())) {
                    ToastUtils.showShortToast("请选择地址");
                    return;
                } else if (TextUtils.isEmpty(inputLocationEt.getText().toString())) {
                    ToastUtils.showShortToast("请输入详细地址");
                    return;
                }
                // Only custLat is checked; custLon is always assigned alongside it, so both parse
                // together.
                if (!TextUtils.isEmpty(custLat)) {
                    presenter.onSign(pxId, "Other", Double.parseDouble(custLon), Double.parseDouble(custLat), custAddr);
                } else {
                    ToastUtils.showShortToast("地址不正确,获取经纬度有误");
                }
                Log.e("sx", "地址111===" + custLat);
            }
        });
        selectLocationRat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the handler field at click time, by which point the assignment below has
                // run.
                DatePickerPopupwindow datePickerPopupwindow = new DatePickerPopupwindow(SelectLocationActivity.this, handler);
                datePickerPopupwindow.showAtLocation(selectLocationRat, Gravity.BOTTOM, 0, 0);
            }
        });

        // Writes the region text picked in the popup into the region label; returning false lets
        // the Handler's own handleMessage run too.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String data = (String) msg.obj;
                selectLocationTv.setText(data);
                return false;
            }
        });
        locBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Started last so the popup exists when the response calls refreash.
        getSignHistoryList();
    }

    /**
     * Forward-geocodes a free-text address and, on success, updates the shared coordinates,
     * recenters the map and redraws the marker.
     */
    private void getLatlon(final String locationName) {
        //实例化编码查询类
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        //设置编码查询监听
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                //判断返回结果是否成功
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    //判断返回结果是否为空
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Takes only the first match; other candidates are ignored.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        String formatAddress = address.getFormatAddress();
                        String city = address.getCity();
                        String province = address.getProvince();
                        //获取地址对应的经纬度
                        double latitude = address.getLatLonPoint().getLatitude();
                        double longitude = address.getLatLonPoint().getLongitude();
                        // The string forms feed the submit button, which parses them back to
                        // doubles.
                        custLat = latitude + "";
                        custLon = longitude + "";
                        custAddr = formatAddress;
                        //将地址的经纬度转成LatLng（经纬度实体类）
                        LatLng locationLatLng = new LatLng(latitude, longitude);
                        Log.e("sx", "地址===" + latitude);
                        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
                        //把多余的字符去除
                        String newAddress = formatAddress.replace(city, "").replace(province, "");
                        //设置到地图上
                        setMarker(locationLatLng, newAddress);
                    } else {
                        // Shown only when the query succeeded but returned no match; a failing
                        // result code shows nothing.
                        Toast.makeText(SelectLocationActivity.this, "地名出错", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        //地址查询传递参数
        GeocodeQuery geocodeQuery = new GeocodeQuery(locationName.trim(), "29");
        //开始地址查询
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);
    }


    /**
     * Called by the map when the location layer is enabled; keeps the map's listener and starts
     * continuous fixes into onLocationChanged.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Reports privacy display and consent before the client is built, so the SDK sees consent
        // when the constructor runs.
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(this, true, true);
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(this, true);

        mListener = onLocationChangedListener;
        // The client constructor is declared to throw, so its creation is wrapped and the error
        // only logged.
        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            Log.e("高德", e + "");
        }
        mLocationClient.setLocationListener(this);// 设置定位监听
        mLocationOption = new AMapLocationClientOption();//初始化定位参数

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        // Continuous mode with a 20000 ms interval delivers a fix about every 20 seconds until
        // stopLocation.
        mLocationOption.setOnceLocation(false);// 设置是否只定位一次
        mLocationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        mLocationOption.setMockEnable(false);//设置是否允许模拟位置
        mLocationOption.setInterval(20000); //设置定位间隔,单位毫秒
        mLocationClient.setLocationOption(mLocationOption);// 给定位客户端对象设置定位参数
        mLocationClient.startLocation();// 启动定位
    }

    /**
     * Called by the map when its location layer turns off and from onDestroy; clearing mListener
     * makes onLocationChanged skip any late fix.
     */
    @Override
    public void deactivate() {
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
        // Closes the 401 dialog so it does not outlive the paused window.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources and the location client together with the activity.
        mapView.onDestroy();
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


    /**
     * Receives results of getAddress through geocoderSearch, whose listener initViews sets to this
     * activity.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null) {
                RegeocodeAddress address = result.getRegeocodeAddress();
                custAddr = address.getFormatAddress();
                String city = address.getCity();
                String province = address.getProvince();
                // Removes city and province names the same way as the other paths, so the field
                // always shows the shorter form.
                String newAddress = custAddr.replace(city, "").replace(province, "");
                Log.e("newAddress", newAddress);
                custAddr = newAddress;
                // This setText fires the text watcher, which keeps isCurrentLocation false as the
                // drag already set it.
                inputLocationEt.setText(newAddress);
                // Uses the stored drag position because the result object is not read for
                // coordinates here.
                setMarker(custlatLng, newAddress);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

    }

    /**
     * Fills the region label, the address field and the shared coordinates from a fix, but only
     * while isCurrentLocation is true.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (!isCurrentLocation) {
            return;
        }
        location = aMapLocation;
        if (mListener != null && location != null) {
            if (location != null
                    && location.getErrorCode() == 0) {
                // Passing the fix to the map's listener moves the blue location dot.
                mListener.onLocationChanged(location);// 显示系统小蓝点
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                actualAddr = location.getAddress();
                actualLon = location.getLongitude();
                actualLat = location.getLatitude();
                custLat = location.getLatitude() + "";
                custLon = location.getLongitude() + "";
                custAddr = location.getAddress();

                String city = location.getCity();
                String province = location.getProvince();
                // Region label is province, city and district joined, e.g. "ProvinceCityDistrict".
                selectLocationTv.setText(province + city + location.getDistrict());
                String newAddress = location.getAddress().replace(city, "").replace(province, "");
                custAddr = newAddress;
                // This setText triggers the text watcher, which sets isCurrentLocation to false,
                // so later fixes return early at the top of this method.
                inputLocationEt.setText(newAddress);
                setMarker(latLng, newAddress);

            } else {
                // Non-zero error codes are logged with their info and the user sees a short
                // failure toast.
                Log.e("sx", "ErrCode==" + location.getErrorCode() + "  errInfo" + location.getErrorInfo());
                ToastUtils.showShortToast("定位失败");
            }
        }
    }

    /**
     * Keeps at most one marker by removing the previous one before adding a draggable marker at
     * latLng with content as its title and the coordinates as its snippet.
     */
    private void setMarker(LatLng latLng, String content) {
        if (mGPSMarker != null) {
            mGPSMarker.remove();
        }
        markOptions = new MarkerOptions();
        // Decodes the icon on each call; the descriptor is built from this bitmap for the new
        // marker.
        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_openmap_mark);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bit);
        markOptions.icon(bitmapDescriptor);
        markOptions.position(new LatLng(latLng.latitude, latLng.longitude));
        markOptions.title(content);
        markOptions.snippet("纬度:" + latLng.latitude + "   经度:" + latLng.longitude);
        markOptions.period(100);
        mGPSMarker = mAMap.addMarker(markOptions);
        // Recenters on the marker without changing zoom.
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mGPSMarker.setDraggable(true);
        // Opens the info window so the title text is visible without a tap.
        mGPSMarker.showInfoWindow();
        mGPSMarker.setRotateAngle(30);  //设置标记的旋转角度
    }

    /**
     * Starts an asynchronous reverse geocode within a 500 m radius, treating the point as AMap
     * coordinates; the result arrives in onRegeocodeSearched.
     */
    public void getAddress(final LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500.f, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    /**
     * Only logs intermediate positions; state is updated once the drag ends.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        Log.e("onMarkerDrag", marker.getPosition().latitude + "   " + marker.getPosition().longitude);
    }

    /**
     * Takes the dropped position as the new candidate, blocks further fix updates and asks for its
     * address.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        LatLng latLng = marker.getPosition();
        isCurrentLocation = false;
        custLat = latLng.latitude + "";
        custLon = latLng.longitude + "";
        custlatLng = latLng;
        Log.e("onMarkerDragEnd", marker.getPosition().latitude + "   " + marker.getPosition().longitude);
        getAddress(latLng);
        // Stops and releases the client so no new fix can move the marker back; deactivate later
        // calls the same methods on this client again.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();//停止定位
            mLocationClient.onDestroy();
        }

    }

    /**
     * 获取历史签到地址
     */
    public void getSignHistoryList() {
        // History request; the response's "Data" array is parsed into SignHistory items.
        String url = "https://training.example/api/mobile/GetClassSignHistory?";
        Map<String, String> heads = new HashMap<>();
        // Authenticates with the current user's sign token; a null token is sent as the text
        // "null".
        heads.put("ASPXAUTH", User.getInstance().getSign() + "");
        OkHttpUtil.Builder().build(this)
                .doPostAsync(HttpInfo.Builder().setUrl(url).addHeads(heads).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException, Exception {
                String result = info.getRetDetail();
                Log.e("GetGradeList", result);
                JSONObject jsonObject = new JSONObject(result);
                jsonObject.optString("Type");
                JSONArray array = jsonObject.getJSONArray("Data");
                // Replaces the list object, so itemClickListener reads the same list that refreash
                // gives the popup.
                signAddressList = JsonUitl.stringToList(array.toString(), SignHistory.class);
                popWindow.refreash(signAddressList);
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
            }
        });
    }

    /**
     * Marks only the tapped entry as selected, then asks the user to confirm using that address.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // position indexes signAddressList, which matches the popup's rows after refreash.
            for (int i = 0; i < signAddressList.size(); i++) {
                if (i == position) {
                    signAddressList.get(i).setSelect(true);
                } else {
                    signAddressList.get(i).setSelect(false);
                }
            }
            SignHistory signAddress = signAddressList.get(position);
            Log.e("sx", "position===" + signAddressList.get(position));
            selectHisDialog(signAddress);
            popWindow.dismiss();
        }
    };

    /**
     * Shows the history entry's position text and sends a sign request with that entry's
     * coordinates and text if confirmed.
     */
    private void selectHisDialog(SignHistory signAddress) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示:确定使用该地址吗?");
        builder.setMessage(signAddress.getPosition());
        // This button, labelled 取消, only closes the dialog.
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The button labelled 确定 is wired as the negative button and is the one that submits.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                presenter.onSign(pxId, "Other", signAddress.getLongitude(), signAddress.getLatitude(), signAddress.getPosition());
            }
        });
        builder.create().show();
    }

    /**
     * Shows result in a dialog whose only button dismisses it; isFinsh is not read.
     */
    private void LocationAlertDialog(String result, final boolean isFinsh) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(result);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Contract callbacks from here down that this screen leaves empty do nothing when the
     * presenter calls them.
     */
    @Override
    public void loadDetailsInfoSuccess(PxbInfo pxbInfo) {

    }

    @Override
    public void setPresenter(PxbDetailContract.Presenter presenter) {

    }

    /**
     * A successful sign closes this screen after a long toast.
     */
    @Override
    public void onSignSuccess() {
        ToastUtils.showLongToast("提交成功");
        finish();
    }

    @Override
    public void loadSignInfoSuccess(List<SignData> signDataList) {

    }

    @Override
    public void onStudentUpSuccess() {

    }

    @Override
    public void onStudentDownSuccess() {

    }

    /**
     * A 401 code goes to the shared session dialog helper; any other code shows msg as a short
     * toast.
     */
    @Override
    public void onError(int code, String msg) {
        if (code == 401) {
            AlertDialogUtils.show401Dialog(alertDialog, this, true);
        } else {
            ToastUtils.showShortToast(msg);
        }
    }
}
