package com.quavivan.di.providers;

import com.quavivan.data.network.retrofit.RemoteApi;
import com.quavivan.data.storage.KeyValueStorage;

import o.Factory;
import o.Scope;

/**
 * Resolves RemoteApi first, then KeyValueStorage, from the given scope. Both go to a new provider
 * on every call. getTargetScope always returns the scope it receives.
 */
public final class MayakRepositoryProvider$$Factory implements Factory<MayakRepositoryProvider> {

    @Override
    public MayakRepositoryProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        RemoteApi api;
        KeyValueStorage storage;
        MayakRepositoryProvider $new = null;

        api = targetScope.getInstance(RemoteApi.class);
        storage = targetScope.getInstance(KeyValueStorage.class);
        $new = new MayakRepositoryProvider(
            api,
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
