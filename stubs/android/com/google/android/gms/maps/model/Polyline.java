/*
 * Stand-in for com.google.android.gms.maps.model.Polyline (Google Maps SDK): a line kept by the
 * GoogleMap stand-in until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> owner;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private final float zIndex;

    /**
     * Made by GoogleMap.addPolyline; owner is the map's polyline list this line lives in.
     */
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.zIndex = options.zIndex;
    }

    public void remove() {
        owner.remove(this);
    }
}
