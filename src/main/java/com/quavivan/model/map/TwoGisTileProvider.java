/*
 * Builds 2GIS tile URLs for GoogleMap's type 4 overlay at a fixed 256-pixel tile size, spreading
 * requests over four numbered subdomains.
 */
package com.quavivan.model.map;

import com.google.android.gms.maps.model.UrlTileProvider;

import app.util.EventPoster;

import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class TwoGisTileProvider extends UrlTileProvider {

    private static final String[] subdomains = {"0", "1", "2", "3"};
    /**
     * Separate from the OpenStreetMap counter; counts 1 to 4 pick subdomains 1, 2, 3 and 0, then
     * the cycle repeats.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    public TwoGisTileProvider() {
        super(256, 256);
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            String url = "http://tile{s}.maps.2gis.com/tiles?x={x}&y={y}&z={z}&v=1"
                    .replace("{s}", subdomains[requestCounter.incrementAndGet() % subdomains.length])
                    .replace("{z}", "" + zoom)
                    .replace("{x}", "" + x)
                    .replace("{y}", "" + y);
            EventPoster.reportEvent(url);
            return new URL(url);
        } catch (Exception exception) {
            EventPoster.reportEvent("tileexception " + exception.getMessage());
            // Any failure while building the URL is logged and null is returned in place of a URL.
            return null;
        }
    }
}
