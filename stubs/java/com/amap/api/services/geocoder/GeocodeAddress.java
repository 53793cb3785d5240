/* Stand-in for AMap's found place (com.amap.api.services.geocoder). See GeocodeSearch. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final String formatAddress;
    private final String[] region;
    private final LatLonPoint point;

    GeocodeAddress(String formatAddress, String[] region, LatLonPoint point) {
        this.formatAddress = formatAddress;
        this.region = region;
        this.point = point;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return region[0];
    }

    public String getCity() {
        return region[1];
    }

    public String getDistrict() {
        return region[2];
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
