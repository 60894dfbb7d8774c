/*
 * Builds a HawkKeyValueStorage for Toothpick by resolving a Context from the given scope and
 * passing it to the constructor. Each createInstance call makes a new object, and both annotation
 * checks return false, so no scope or singleton annotation applies.
 */
package com.quavivan.data.storage;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class HawkKeyValueStorage$$Factory implements Factory<HawkKeyValueStorage> {

    @Override
    public HawkKeyValueStorage createInstance(Scope scope) {
        Scope targetScope = getTargetScope(scope);
        Context context;
        HawkKeyValueStorage $new = null;

        context = targetScope.getInstance(Context.class);
        $new = new HawkKeyValueStorage(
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
