/*
 * Implements GeocodeRepository with a Retrofit client for the geocoder's HTTP API. Both lookups
 * call the same GeocodingApi.geocode endpoint in JSON format and turn its answer into GeoResult
 * objects: forward search by the typed text, reverse search by passing the point as the query.
 */
package com.quavivan.data.geocode;

import com.quavivan.data.network.ServerAddress;
import com.quavivan.data.network.retrofit.GeocodingApi;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.GeoResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.NoSuchElementException;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Looks addresses up with the geocoder behind GeocodingApi (JSON answers read by
 * GeoResult.parseGeoObjects). It uses its own plain HTTP client: the app's client would add the
 * account's credentials to a request for another host.
 */
public class DefaultGeocodeRepository implements GeocodeRepository {

    private static final String BASE_URL = "https://geocode-maps.yandex.ru/";

    private final GeocodingApi api;

    /**
     * The provider hands over the storage; the lookups need nothing from it.
     */
    public DefaultGeocodeRepository(KeyValueStorage storage) {
        // The base address goes through ServerAddress.resolve, so the quavivan.server property can
        // send these lookups elsewhere; Gson parses the replies and the RxJava2 adapter makes the
        // calls return Observables.
        this.api = new Retrofit.Builder()
                .baseUrl(ServerAddress.resolve(BASE_URL))
                .client(new OkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(GeocodingApi.class);
    }

    /**
     * The geocoder takes no region, so region does not narrow the search.
     */
    @Override
    public Observable<List<GeoResult>> geocode(String query, String apiKey, String lang, String region) {
        return api.geocode(lang, "json", query, apiKey)
                .map(json -> (List<GeoResult>) GeoResult.parseGeoObjects(json));
    }

    /**
     * The geocoder takes the point as "lon,lat" and the yandexKey as its key; the googleKey is not
     * used by it. The first (most exact) result's name is the address.
     */
    @Override
    public Observable<String> reverseGeocode(double lat, double lon, String lang, String googleKey, String yandexKey) {
        // Doubles join as Java prints them: lat 10.5 and lon 20.25 give the query "20.25,10.5".
        return api.geocode(lang, "json", lon + "," + lat, yandexKey)
                .map(json -> {
                    List<GeoResult> results = GeoResult.parseGeoObjects(json);
                    if (results.isEmpty()) {
                        // Thrown inside map, so the Observable ends with onError rather than the
                        // exception reaching the caller directly.
                        throw new NoSuchElementException("no address at " + lat + "," + lon);
                    }
                    return results.get(0).getName();
                });
    }
}
