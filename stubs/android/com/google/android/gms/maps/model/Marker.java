/*
 * Stand-in for com.google.android.gms.maps.model.Marker (Google Maps SDK): a marker kept by the
 * GoogleMap stand-in until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU;
    private float anchorV;
    private float zIndex;
    private boolean infoWindowShown;

    /**
     * Made by GoogleMap.addMarker; owner is the map's marker list this marker lives in.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        this.owner = owner;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.zIndex = options.zIndex;
    }

    public void remove() {
        infoWindowShown = false;
        owner.remove(this);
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void showInfoWindow() {
        // Only sets a flag, and only while the marker is still on its map; the SDK draws an info
        // window.
        infoWindowShown = owner.contains(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }
}
