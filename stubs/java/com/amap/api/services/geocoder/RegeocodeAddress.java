/* Stand-in for AMap's address of a point (com.amap.api.services.geocoder). See GeocodeSearch. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String[] region;

    RegeocodeAddress(String formatAddress, String[] region) {
        this.formatAddress = formatAddress;
        this.region = region;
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
}
