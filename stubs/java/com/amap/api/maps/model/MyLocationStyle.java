/* Stand-in for AMap's my-location look (com.amap.api.maps.model.MyLocationStyle). See AMap. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }
}
