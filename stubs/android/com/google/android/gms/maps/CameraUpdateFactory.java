/*
 * Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1.0F);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1.0F);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(current -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(current -> cameraPosition);
    }

    private static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(current -> new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing));
    }
}
