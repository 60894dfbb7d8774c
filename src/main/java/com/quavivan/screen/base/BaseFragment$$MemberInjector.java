/*
 * Fills BaseFragment's public storage, API and geocode fields by looking up each type in the given
 * Toothpick scope, which also searches its parent scopes, so every type must be bound somewhere in
 * that chain.
 */
package com.quavivan.screen.base;

import com.quavivan.data.ApiService;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.storage.KeyValueStorage;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseFragment$$MemberInjector implements MemberInjector<BaseFragment> {

  @Override
  public void inject(BaseFragment target, Scope scope) {
    target.mKeyValueStorage = scope.getInstance(KeyValueStorage.class);
    target.mRepository = scope.getInstance(ApiService.class);
    target.mGeocodeRepository = scope.getInstance(GeocodeRepository.class);
  }
}
