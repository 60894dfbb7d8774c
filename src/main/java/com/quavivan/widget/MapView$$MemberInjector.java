package com.quavivan.widget;

import com.quavivan.data.storage.KeyValueStorage;

import di.MembersInjector;
import di.Scope;

public final class MapView$$MemberInjector implements MembersInjector<MapView> {

  @Override public void inject(MapView target, Scope scope) {
    // The scope must provide a KeyValueStorage binding.
    target.mKeyValueStorage = scope.getInstance(KeyValueStorage.class);
  }
}
