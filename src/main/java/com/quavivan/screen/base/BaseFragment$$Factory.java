/*
 * Builds a BaseFragment for Toothpick. createInstance makes a new fragment and fills its fields
 * through BaseFragment$$MemberInjector from the scope it is given. No scope annotations are
 * reported, so no instance is kept and each call yields a fresh fragment.
 */
package com.quavivan.screen.base;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseFragment$$Factory implements Factory<BaseFragment> {

  private MemberInjector<BaseFragment> memberInjector = new BaseFragment$$MemberInjector();

  @Override
  public BaseFragment createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BaseFragment baseFragment = new BaseFragment();
    memberInjector.inject(baseFragment, targetScope);
    return baseFragment;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonInScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
