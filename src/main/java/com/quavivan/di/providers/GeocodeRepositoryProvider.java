/*
 * Supplies GeocodeRepository objects; each get call builds a new DefaultGeocodeRepository over the
 * same KeyValueStorage given to the constructor.
 */
package com.quavivan.di.providers;

import com.quavivan.data.geocode.DefaultGeocodeRepository;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.storage.KeyValueStorage;

import javax.inject.Provider;

public class GeocodeRepositoryProvider implements Provider<GeocodeRepository> {
    private KeyValueStorage storage;

    public GeocodeRepositoryProvider(KeyValueStorage storage) {
         this.storage=storage;
    }

    @Override
    public GeocodeRepository get() {

        return new DefaultGeocodeRepository(storage);
    }
}
