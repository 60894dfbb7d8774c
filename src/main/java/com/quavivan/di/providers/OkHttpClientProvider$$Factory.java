/*
 * Creates an OkHttpClientProvider for Toothpick by resolving KeyValueStorage from the given scope
 * and passing it to the constructor. Each call makes a new provider, getTargetScope returns the
 * scope unchanged, and both annotation checks return false.
 */
package com.quavivan.di.providers;

import com.quavivan.data.storage.KeyValueStorage;

import toothpick.Factory;
import toothpick.Scope;

public final class OkHttpClientProvider$$Factory implements Factory<OkHttpClientProvider> {

    @Override
    public OkHttpClientProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        KeyValueStorage storage;
        OkHttpClientProvider $new = null;

        storage = targetScope.getInstance(KeyValueStorage.class);
        $new = new OkHttpClientProvider(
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
