/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (Google Maps SDK): names the
 * image of a marker; here the drawable resource id it was made from.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
