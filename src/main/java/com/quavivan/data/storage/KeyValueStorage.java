/*
 * Declares the storage contract that HawkKeyValueStorage implements, which KeyValueStorageProvider
 * supplies and which the geocode, repository and HTTP client providers resolve from the Toothpick
 * scope.
 */
package com.quavivan.data.storage;

import android.content.Context;

import app.model.Account;
import app.model.Place;
import app.model.Position;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract for the app's stored settings and account data. Only the location methods return
 * Completable or Observable wrappers. Every other method returns its value directly.
 */
public interface KeyValueStorage {

    Observable<ArrayList<Position>> getLocations();
    Completable clearLocations();
    Completable saveLocations(ArrayList<Position> list);

    Account getUserProfile();
    int getTrackingMode();
    String getDeviceId();

    void savePlacesCache(List<Place> places);
    List<Place> getPlacesCache();

    boolean isTrackingHint();
    void setTrackingHint(boolean hint);

    /**
     * These share one key space with the named settings, so in HawkKeyValueStorage a key here can
     * read or replace one of them.
     */
    String getString(String key);
    void putString(String key, String value);

    Boolean shouldShowTutor();
    void setShowTutor(Boolean show);
    Boolean isTapHint();
    void setTapHint(Boolean hint);

    int getMapType();


    void setTrackingMode(int mode);

    void savePassword(String password);

    void setMapType(int type);

    String getToken();

    void saveToken(String token);

    boolean isOAuthUser();

    void setOAuthUser(boolean oauthUser);

    void saveOAuthHeader(String header);

    String getOAuthHeader();

    /**
     * In HawkKeyValueStorage this wipes every stored entry, so each getter afterwards returns its
     * default.
     */
    void clear();

    String getPayLeftText(Context context);

    Boolean isLoggedIn();

    void saveUserProfile(Account account);

    String getMapProvider();
}
