/* Stand-in for AMap's marker options (com.amap.api.maps.model.MarkerOptions). See AMap. */
package com.amap.api.maps.model;

public class MarkerOptions {
    private BitmapDescriptor icon;
    private LatLng position;
    private String title;
    private String snippet;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /**
     * The period is ignored in this stub, unlike AMap, where it sets how often an animated icon
     * changes frame.
     */
    public MarkerOptions period(int period) {
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
