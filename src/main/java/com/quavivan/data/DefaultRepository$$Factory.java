package com.quavivan.data;

import o.f_2;

public final class DefaultRepository$$Factory implements o.a<DefaultRepository> {
  /**
   * Builds a new DefaultRepository each call, resolving both dependencies from the scope passed
   * in, since getTargetScope returns it unchanged.
   */
  @Override public DefaultRepository createInstance(f_2 scope) {
    f_2 targetScope = getTargetScope(scope);
    DefaultRepository instance = new DefaultRepository(targetScope.a(com.quavivan.data.network.retrofit.SmartBabyApi.class)
        , targetScope.a(com.quavivan.data.storage.KeyValueStorage.class)
        );
    return instance;
  }

  @Override public boolean hasScopeAnnotation() {
    return false;
  }

  @Override public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override public f_2 getTargetScope(f_2 scope) {
    return scope;
  }
}
