/*
 * Stand-in for com.google.android.gms.maps.model.TileProvider (Google Maps SDK): the source of a
 * tile overlay's images. The GoogleMap stand-in draws nothing, so no tile is ever asked for.
 */
package com.google.android.gms.maps.model;

public interface TileProvider {
}
