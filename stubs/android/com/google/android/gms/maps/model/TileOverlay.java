/*
 * Stand-in for com.google.android.gms.maps.model.TileOverlay (Google Maps SDK): a tile layer kept by
 * the GoogleMap stand-in until it is removed or the map is cleared.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {

    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;
    private final float zIndex;
    private final boolean visible;

    /**
     * Made by GoogleMap.addTileOverlay; owner is the map's overlay list this layer lives in.
     */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.owner = owner;
        this.tileProvider = options.tileProvider;
        this.zIndex = options.zIndex;
        this.visible = options.visible;
    }

    public void remove() {
        owner.remove(this);
    }
}
