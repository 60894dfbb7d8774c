/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (Google Maps SDK): an immutable latitude /
 * longitude pair in degrees. Latitude is clamped to [-90, 90] and longitude wrapped to [-180, 180).
 */
package com.google.android.gms.maps.model;

/**
 * No equals here, unlike the SDK: points with the same coordinates compare unequal.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        if (-180.0D <= longitude && longitude < 180.0D) {
            this.longitude = longitude;
        } else {
            this.longitude = ((longitude - 180.0D) % 360.0D + 360.0D) % 360.0D - 180.0D;
        }
        this.latitude = Math.max(-90.0D, Math.min(90.0D, latitude));
    }
}
