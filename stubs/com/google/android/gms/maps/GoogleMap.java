// Stand-in for Google Maps' map (see README): no renderer, it keeps its markers, style and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private MapStyleOptions style;
    private CameraPosition camera = new CameraPosition.Builder().target(new LatLng(0, 0)).build();

    GoogleMap() {
    }

    /** Adds a marker; it stays on this map until Marker.remove(). */
    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) throw new IllegalArgumentException("no position in marker options");
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /** Keeps the style (null clears it); nothing parses it here, so this always reports success. */
    public boolean setMapStyle(MapStyleOptions options) {
        style = options;
        return true;
    }

    /** Moves the camera at once (nothing to animate), then calls callback.onFinish(). */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        camera = update.position;
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
