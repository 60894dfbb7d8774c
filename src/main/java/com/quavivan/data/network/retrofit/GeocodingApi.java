/*
 * Describes one Retrofit GET call to a geocoding service, which sends four query parameters and
 * emits the raw reply as a Gson JsonObject.
 */
package com.quavivan.data.network.retrofit;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeocodingApi {
    @GET("1.x/") Observable<JsonObject> geocode(
            @Query("lang") String lang,
            @Query("format") String format,
            @Query("geocode") String geocode,
            @Query("apikey") String apikey);
}
