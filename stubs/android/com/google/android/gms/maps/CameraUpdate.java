/*
 * Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps SDK): a change of camera that
 * GoogleMap.moveCamera / animateCamera applies to the current position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    /** Turns the current camera position into the new one. */
    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
