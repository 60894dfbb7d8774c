/*
 * Creates BaseActivity instances for Toothpick: createInstance builds the activity with its
 * no-argument constructor, then hands it to BaseActivity$$MemberInjector, which fills its injected
 * fields from the target scope. No scope annotation is reported, so getTargetScope returns the
 * caller's scope unchanged.
 */
package com.quavivan.screen.base;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseActivity$$Factory implements Factory<com.quavivan.screen.base.BaseActivity> {
  private MemberInjector<com.quavivan.screen.base.BaseActivity> memberInjector = new com.quavivan.screen.base.BaseActivity$$MemberInjector();

  @Override
  public com.quavivan.screen.base.BaseActivity createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    com.quavivan.screen.base.BaseActivity instance = new com.quavivan.screen.base.BaseActivity();
    memberInjector.inject(instance, targetScope);
    return instance;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
