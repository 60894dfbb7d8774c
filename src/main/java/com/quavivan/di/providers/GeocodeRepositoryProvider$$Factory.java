/*
 * Creates a GeocodeRepositoryProvider for Toothpick by resolving KeyValueStorage from the given
 * scope and handing it to the constructor. A new provider is made on each call, getTargetScope
 * returns the scope unchanged, and both annotation checks return false.
 */
package com.quavivan.di.providers;

import com.quavivan.data.storage.KeyValueStorage;

import toothpick.Factory;
import toothpick.Scope;

public final class GeocodeRepositoryProvider$$Factory implements Factory<GeocodeRepositoryProvider> {

    @Override
    public GeocodeRepositoryProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        KeyValueStorage storage;
        GeocodeRepositoryProvider $new = null;

        storage = targetScope.getInstance(KeyValueStorage.class);
        $new = new GeocodeRepositoryProvider(
            storage
        );
        return $new;
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }

}
