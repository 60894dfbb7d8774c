/*
 * Stand-in for com.google.android.gms.maps.model.Circle (Google Maps SDK): a circle kept by the
 * GoogleMap stand-in until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Circle> owner;
    private LatLng center;
    private double radius;
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;
    private final float zIndex;
    private boolean visible = true;

    /**
     * Made by GoogleMap.addCircle; owner is the map's circle list this circle lives in.
     */
    public Circle(CircleOptions options, List<Circle> owner) {
        this.owner = owner;
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeColor = options.strokeColor;
        this.strokeWidth = options.strokeWidth;
        this.zIndex = options.zIndex;
    }

    public void remove() {
        owner.remove(this);
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
