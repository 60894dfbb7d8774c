package com.quavivan.data.geocode;

import app.model.GeoResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * Address lookups for the map screens: text to places, and a point to its address line.
 */
public interface GeocodeRepository {

    /**
     * Places matching the typed text, best first; empty when nothing matches.
     */
    Observable<List<GeoResult>> geocode(String query, String apiKey, String lang, String region);

    /**
     * The address of the point, e.g. "Tverskaya St, 7". Ends with an error when the geocoder
     * knows no address there.
     */
    Observable<String> reverseGeocode(double lat, double lon, String lang, String googleKey, String yandexKey);
}
