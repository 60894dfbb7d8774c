/*
 * Fills a MapView's mKeyValueStorage from the given Toothpick scope; Toothpick.inject in
 * MapView.initView relies on it.
 */
package com.quavivan.widget;

import com.quavivan.data.storage.KeyValueStorage;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class MapView$$MemberInjector implements MemberInjector<MapView> {

  @Override public void inject(MapView target, Scope scope) {
    target.mKeyValueStorage = scope.getInstance(KeyValueStorage.class);
  }
}
