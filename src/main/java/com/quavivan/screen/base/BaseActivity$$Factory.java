package com.quavivan.screen.base;

import o.a;
import o.e_2;
import o.f_2;

/**
 * Builds BaseActivity with its no-arg constructor and fills the fields through the member
 * injector, using the scope it was given.
 */
public final class BaseActivity$$Factory implements a<com.quavivan.screen.base.BaseActivity> {
  private e_2<com.quavivan.screen.base.BaseActivity> memberInjector = new com.quavivan.screen.base.BaseActivity$$MemberInjector();

  @Override
  public com.quavivan.screen.base.BaseActivity createInstance(f_2 scope) {
    f_2 targetScope = getTargetScope(scope);
    com.quavivan.screen.base.BaseActivity instance = new com.quavivan.screen.base.BaseActivity();
    memberInjector.inject(instance, targetScope);
    return instance;
  }

  /**
   * Neither scope flag is set, and createInstance always constructs a new activity.
   */
  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public f_2 getTargetScope(f_2 scope) {
    return scope;
  }
}
