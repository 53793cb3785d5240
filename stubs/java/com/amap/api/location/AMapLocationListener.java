/*
 * Stand-in for the AMap location SDK's listener (com.amap.api.location), a device and remote
 * service not had here. Written for the home tab's compile only; see AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
