/*
 * Stand-in for AMap's geocoding (com.amap.api.services.geocoder.GeocodeSearch), a remote service
 * that can't be had here; it sends nothing. It answers on the main thread from the query given:
 * a place name is found at the device's position (the location.fix setting, see
 * com.amap.api.location.LocationSetting), with the province and city read from the name, and no
 * place is found without that setting; a point gets the region of that position followed by its
 * own coordinates as its address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        AMapLocation here = LocationSetting.fix();
        String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
        if (here != null && !name.isEmpty()) {
            found.add(new GeocodeAddress(name, LocationSetting.region(name),
                    new LatLonPoint(here.getLatitude(), here.getLongitude())));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(query, found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        AMapLocation here = LocationSetting.fix();
        String[] region = here == null ? new String[]{"", "", ""}
                : new String[]{here.getProvince(), here.getCity(), here.getDistrict()};
        LatLonPoint point = query.getPoint();
        String address = (region[0].equals(region[1]) ? region[0] : region[0] + region[1]) + region[2]
                + String.format(Locale.US, "(%.6f,%.6f)", point.getLatitude(), point.getLongitude());
        final RegeocodeAddress found = new RegeocodeAddress(address, region);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, found), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
