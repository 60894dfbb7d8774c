/*
 * Static shortcuts to the Hawk store; Hawk must already be initialised, as MayakApp.onCreate does.
 */
package app.data.storage;

import com.orhanobut.hawk.Hawk;

/**
 * Static reads of the Hawk store for places where no KeyValueStorage is injected. Keys are the
 * ones HawkKeyValueStorage writes (e.g. "PLACES_CACHE").
 */
public class Prefs {

    /**
     * True once a places list has been stored (loaded from the server at least once).
     */
    public static boolean isPlacesEnabled() {
        // Checks only that the key exists, so a stored empty list still returns true.
        return Hawk.contains("PLACES_CACHE");
    }

    public static <T> T getList(String key, T defaultValue) {
        return Hawk.get(key, defaultValue);
    }
}
