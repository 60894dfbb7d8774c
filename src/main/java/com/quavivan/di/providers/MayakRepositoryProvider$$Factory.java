package com.quavivan.di.providers;

import com.quavivan.data.network.retrofit.SmartBabyApi;
import com.quavivan.data.storage.KeyValueStorage;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Resolves SmartBabyApi first, then KeyValueStorage, from the given scope. Both go to a new provider
 * on every call. getTargetScope always returns the scope it receives.
 */
public final class MayakRepositoryProvider$$Factory implements Factory<MayakRepositoryProvider> {

    @Override
    public MayakRepositoryProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        SmartBabyApi api;
        KeyValueStorage storage;
        MayakRepositoryProvider $new = null;

        api = targetScope.getInstance(SmartBabyApi.class);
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
