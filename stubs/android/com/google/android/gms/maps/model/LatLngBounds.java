/*
 * Stand-in for com.google.android.gms.maps.model.LatLngBounds (Google Maps SDK): only the Builder,
 * which widens a south-west / north-east box around every point included.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.NaN;
        private double east = Double.NaN;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            if (Double.isNaN(west)) {
                west = point.longitude;
                east = point.longitude;
            } else if (point.longitude < west) {
                west = point.longitude;
            } else if (point.longitude > east) {
                east = point.longitude;
            }
            return this;
        }
    }
}
