/*
 * Builds OpenStreetMap tile URLs for GoogleMap's type 3 overlay, filling the zoom and tile column
 * and row into the template and spreading requests over three subdomains.
 */
package com.quavivan.model.map;

import com.google.android.gms.maps.model.UrlTileProvider;

import app.util.EventPoster;

import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class OpenStreetMapTileProvider extends UrlTileProvider {

    private static final String[] subdomains = {"a", "b", "c"};
    /**
     * Static, so every instance shares one count; each URL takes the next subdomain, so counts 1,
     * 2 and 3 pick b, c and a.
     */
    private static final AtomicInteger requestCounter = new AtomicInteger(0);

    public OpenStreetMapTileProvider(int width, int height) {
        super(width, height);
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            String url = "http://{s}.tile.openstreetmap.org/{z}/{x}/{y}.png"
                    .replace("{s}", subdomains[requestCounter.incrementAndGet() % subdomains.length])
                    .replace("{z}", "" + zoom)
                    .replace("{x}", "" + x)
                    .replace("{y}", "" + y);
            EventPoster.reportEvent(url);
            return new URL(url);
        } catch (Exception exception) {
            EventPoster.reportEvent("tileexception " + exception.getMessage());
            // The error is logged and null is returned in place of a URL.
            return null;
        }
    }
}
