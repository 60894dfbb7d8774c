/*
 * Toothpick injector that fills GoogleMap's resources, key-value storage and geocode repository
 * from the given scope; GoogleMap's constructor runs it through Toothpick.inject before it reads
 * the stored map type.
 */
package com.quavivan.model.map;

import android.content.res.Resources;

import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.storage.KeyValueStorage;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class GoogleMap$$MemberInjector implements MemberInjector<GoogleMap> {

  @Override 
  public void inject(GoogleMap target, Scope scope) {
    target.mResources = scope.getInstance(Resources.class);
    target.mKeyValueStorage = scope.getInstance(KeyValueStorage.class);
    target.mGeocodeRepository = scope.getInstance(GeocodeRepository.class);
  }

}
