package com.quavivan.screen.base;

import o.e_2;
import o.f_2;

public final class BaseActivity$$MemberInjector implements e_2<com.quavivan.screen.base.BaseActivity> {

  @Override
  public void inject(com.quavivan.screen.base.BaseActivity target, f_2 scope) {
    target.mKeyValueStorage = (com.quavivan.data.storage.KeyValueStorage) scope.a(com.quavivan.data.storage.KeyValueStorage.class);
    target.mRepository = (com.quavivan.data.ApiService) scope.a(com.quavivan.data.ApiService.class);
    target.mGeocodeRepository = (com.quavivan.data.geocode.GeocodeRepository) scope.a(com.quavivan.data.geocode.GeocodeRepository.class);
  }
}
