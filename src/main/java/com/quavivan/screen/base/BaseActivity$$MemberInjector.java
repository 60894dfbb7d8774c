/*
 * Fills the three public dependency fields of a BaseActivity by looking each type up in the given
 * Toothpick scope. BaseActivity.onCreate triggers this through Toothpick.inject before
 * super.onCreate, so the fields are set before the rest of onCreate uses them.
 */
package com.quavivan.screen.base;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseActivity$$MemberInjector implements MemberInjector<com.quavivan.screen.base.BaseActivity> {

  @Override
  public void inject(com.quavivan.screen.base.BaseActivity target, Scope scope) {
    target.mKeyValueStorage = (com.quavivan.data.storage.KeyValueStorage) scope.getInstance(com.quavivan.data.storage.KeyValueStorage.class);
    target.mRepository = (com.quavivan.data.ApiService) scope.getInstance(com.quavivan.data.ApiService.class);
    target.mGeocodeRepository = (com.quavivan.data.geocode.GeocodeRepository) scope.getInstance(com.quavivan.data.geocode.GeocodeRepository.class);
  }
}
