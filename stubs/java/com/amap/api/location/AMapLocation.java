/*
 * Stand-in for AMap's location result (com.amap.api.location.AMapLocation): a Location with the
 * error code and the address parts that the app reads. See AMapLocationClient.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String address = "";
    private String province = "";
    private String city = "";
    private String district = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.errorCode = code;
        location.errorInfo = info;
        return location;
    }

    void setPlace(String address, String[] region) {
        this.address = address;
        this.province = region[0];
        this.city = region[1];
        this.district = region[2];
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: a satellite fix. */
    public int getLocationType() {
        // On success this stub always gives 1; AMap reports the type of whichever source made the
        // fix.
        return errorCode == 0 ? 1 : 0;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
