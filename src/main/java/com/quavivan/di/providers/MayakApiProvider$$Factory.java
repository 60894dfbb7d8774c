/*
 * Creates a MayakApiProvider for Toothpick by resolving an OkHttpClient from the given scope and
 * handing it to the constructor. Each call makes a new provider, the target scope is the one
 * passed in, and both annotation checks return false.
 */
package com.quavivan.di.providers;

import okhttp3.OkHttpClient;

import toothpick.Factory;
import toothpick.Scope;

public final class MayakApiProvider$$Factory implements Factory<MayakApiProvider> {

    @Override
    public MayakApiProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        OkHttpClient client;
        MayakApiProvider $new = null;

        client = targetScope.getInstance(OkHttpClient.class);
        $new = new MayakApiProvider(
            client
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
