/*
 * Stand-in for AMap's map controller (com.amap.api.maps.AMap). See MapView. It keeps the camera
 * (centre and zoom, web-Mercator scale with 256-pixel tiles), the markers and the my-location
 * source, which it activates while my-location is enabled. A touch that starts on a draggable
 * marker drags it and reports the drag to the OnMarkerDragListener.
 */
package com.amap.api.maps;

import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LocationSource source;
    private boolean myLocationEnabled;
    private Location myLocation;
    private OnMarkerDragListener dragListener;
    private Marker dragging;
    LatLng target = new LatLng(0, 0);
    float zoom = 10;

    AMap(View view) {
        this.view = view;
    }

    /**
     * The style is ignored here; AMap uses it to draw the my-location marker and to decide how it
     * locates.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setLocationSource(LocationSource source) {
        this.source = source;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        this.dragListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        // Without a LocationSource nothing locates here; AMap falls back to its own positioning
        // when my-location is enabled.
        if (source == null) {
            return;
        }
        if (enabled) {
            source.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            source.deactivate();
        }
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Called by Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    void destroy() {
        setMyLocationEnabled(false);
        markers.clear();
    }

    boolean touch(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = null;
                for (Marker marker : markers) {
                    float[] at = toScreen(marker.getPosition());
                    if (marker.isDraggable() && Math.hypot(at[0] - x, at[1] - y) < 24 * density()) {
                        dragging = marker;
                    }
                }
                if (dragging != null && dragListener != null) {
                    dragListener.onMarkerDragStart(dragging);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (dragging != null) {
                    Marker marker = dragging;
                    marker.setPosition(fromScreen(x, y));
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        dragging = null;
                    }
                    if (dragListener != null && dragging == null) {
                        dragListener.onMarkerDragEnd(marker);
                    } else if (dragListener != null) {
                        dragListener.onMarkerDrag(marker);
                    }
                }
                return true;
            default:
                dragging = null;
                return true;
        }
    }

    private float density() {
        return view.getResources().getDisplayMetrics().density;
    }

    /** Pixels per degree of longitude at the camera's zoom. */
    private double scale() {
        return 256 * Math.pow(2, zoom) / 360 * density();
    }

    private static double mercator(double latitude) {
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
    }

    private float[] toScreen(LatLng point) {
        return new float[]{
                (float) (view.getWidth() / 2.0 + (point.longitude - target.longitude) * scale()),
                (float) (view.getHeight() / 2.0 - (mercator(point.latitude) - mercator(target.latitude)) * scale())};
    }

    private LatLng fromScreen(float x, float y) {
        double longitude = target.longitude + (x - view.getWidth() / 2.0) / scale();
        double m = mercator(target.latitude) - (y - view.getHeight() / 2.0) / scale();
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(m))) - Math.PI / 2);
        return new LatLng(latitude, longitude);
    }
}
