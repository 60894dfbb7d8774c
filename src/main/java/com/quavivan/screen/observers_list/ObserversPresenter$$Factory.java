/*
 * Toothpick factory that builds an ObserversPresenter from the view, key-value storage and
 * ApiService bound in the scope it is given. The target scope is that same scope, and with neither
 * annotation flag set, each createInstance call returns a new presenter.
 */
package com.quavivan.screen.observers_list;

import com.quavivan.data.ApiService;
import com.quavivan.data.storage.KeyValueStorage;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserversPresenter$$Factory implements Factory<com.quavivan.screen.observers_list.ObserversPresenter> {
  @Override

  public com.quavivan.screen.observers_list.ObserversPresenter createInstance(Scope scope) {
    Scope target = getTargetScope(scope);
    ObserversView objectObserversView = target.getInstance(ObserversView.class);
    KeyValueStorage objectKeyValueStorage = target.getInstance(KeyValueStorage.class);
    ApiService objectApiService = target.getInstance(ApiService.class);
    return new ObserversPresenter(objectObserversView, objectKeyValueStorage, objectApiService);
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
