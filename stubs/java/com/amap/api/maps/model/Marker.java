/* Stand-in for AMap's map marker (com.amap.api.maps.model.Marker). See AMap. */
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;
    private final String title;
    private final String snippet;
    private boolean draggable;
    private float rotateAngle;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public void remove() {
        map.removeMarker(this);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /**
     * showInfoWindow draws nothing in this stub, unlike AMap, which opens the marker's info
     * window.
     */
    public void showInfoWindow() {
    }

    public void setRotateAngle(float angle) {
        rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
