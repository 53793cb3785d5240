/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location), a device and remote service
 * not had here. Written for the home tab's compile only; see AMapLocationClient.
 */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public float getAccuracy() {
        return 0;
    }

    public String getAddress() {
        return null;
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }
}
