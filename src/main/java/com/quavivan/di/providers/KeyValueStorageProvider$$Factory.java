/*
 * Creates a KeyValueStorageProvider for Toothpick by resolving a Context from the given scope and
 * handing it to the constructor. Each call makes a new provider, getTargetScope returns the scope
 * unchanged, and both annotation checks return false.
 */
package com.quavivan.di.providers;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class KeyValueStorageProvider$$Factory implements Factory<KeyValueStorageProvider> {

    @Override
    public KeyValueStorageProvider createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Context context;
        KeyValueStorageProvider $new = null;

        context = targetScope.getInstance(Context.class);
        $new = new KeyValueStorageProvider(
            context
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
