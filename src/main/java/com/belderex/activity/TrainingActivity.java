/*
 * Shows the user's training classes and takes one location fix for the adapter. onCreate starts
 * two things that finish independently. A Retrofit request fills TranClassListAdapter, and a
 * single high-accuracy fix, taken after the location permission where needed, reaches the adapter
 * through setLocationCode. The location client is released in onDestroy.
 */
package com.belderex.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belderex.R;
import com.belderex.adapter.TranClassListAdapter;
import com.belderex.application.MyApplication;
import com.belderex.bean.TrainClassInfo;
import com.belderex.http.GobalConstants;
import com.belderex.http.retrofit.AppClient;
import com.belderex.http.retrofit.ResponseInfoApi;
import com.belderex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 课堂培训: the training classes (getTrainningClass) through TranClassListAdapter, which opens a
 * class's detail once this screen has a location fix to sign in with.
 */
public class TrainingActivity extends BaseActivity implements AMapLocationListener {
	private TranClassListAdapter adapter;
	/**
	 * Created in locate; it stays null if locating never started, which onDestroy checks.
	 */
	private AMapLocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_training);
		initTitle("课堂培训");
		// The list starts empty, and rows appear when the request answers.
		adapter = new TranClassListAdapter(this, new ArrayList<TrainClassInfo>());
		((ListView) findViewById(R.id.trainClassLv)).setAdapter(adapter);

		ResponseInfoApi api = AppClient.retrofit().create(ResponseInfoApi.class);
		api.getTrainningClass(GobalConstants.Method.getTrainningClass, MyApplication.myUser.getUserID())
				.enqueue(new Callback<List<TrainClassInfo>>() {
					@Override
					public void onResponse(Call<List<TrainClassInfo>> call, Response<List<TrainClassInfo>> response) {
						// A reply without a body, such as an error status, shows the failure
						// toast; onFailure covers no reply at all.
						if (response.body() != null) {
							adapter.setDataChanged(response.body());
						} else {
							ToastUtil.showToast("获取培训班失败");
						}
					}

					@Override
					public void onFailure(Call<List<TrainClassInfo>> call, Throwable t) {
						ToastUtil.showToast("获取培训班失败,请检查网络连接");
					}
				});

		// If fine location is already granted, locating starts at once; otherwise it waits for the
		// answer to this request.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			locate();
		} else {
			requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Starts locating whatever the user answered, without reading grantResults.
		locate();
	}

	/** One fix, for signing in at a class. */
	private void locate() {
		locationClient = new AMapLocationClient(getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// A single fix: the client reports one result and stops, so onLocationChanged runs once
		// per locate.
		option.setOnceLocation(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
		locationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Error code 0 is a good fix; only then are its latitude and longitude given to the
		// adapter.
		if (location.getErrorCode() == 0) {
			adapter.setLocationCode(location.getLatitude(), location.getLongitude());
		} else {
			ToastUtil.showToast("定位失败");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationClient != null) {
			// Releases the location client created in locate.
			locationClient.onDestroy();
		}
	}
}
