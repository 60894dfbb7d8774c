/*
 * Builds DefaultRepository instances for Toothpick: createInstance resolves SmartBabyApi and
 * KeyValueStorage from the target scope and passes them to the constructor. Because no scope
 * annotation is reported, getTargetScope returns the scope it is given.
 */
package com.quavivan.data;

import toothpick.Factory;
import toothpick.Scope;

public final class DefaultRepository$$Factory implements Factory<DefaultRepository> {
  @Override public DefaultRepository createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DefaultRepository instance = new DefaultRepository(targetScope.getInstance(com.quavivan.data.network.retrofit.SmartBabyApi.class)
        , targetScope.getInstance(com.quavivan.data.storage.KeyValueStorage.class)
        );
    return instance;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
