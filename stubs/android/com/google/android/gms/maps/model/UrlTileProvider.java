/*
 * Stand-in for com.google.android.gms.maps.model.UrlTileProvider (Google Maps SDK): a TileProvider
 * whose subclass names the URL of each tile (null for no tile). The GoogleMap stand-in draws
 * nothing, so no tile is fetched and the tile size is not needed.
 */
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {

    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
