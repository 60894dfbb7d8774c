/*
 * A Toothpick factory that builds a new MainPresenter on each call, taking the storage, API
 * service and MainView from the scope it is given.
 */
package com.quavivan.screen.main;

import com.quavivan.data.ApiService;
import com.quavivan.data.storage.KeyValueStorage;

import toothpick.Factory;
import toothpick.Scope;

public final class MainPresenter$$Factory implements Factory<MainPresenter> {

    public MainPresenter createInstance(Scope scope) {
        // Returns the given scope unchanged, so all three dependencies come from the caller's
        // scope.
        Scope targetScope = this.getTargetScope(scope);
        KeyValueStorage keyValueStorage = targetScope.getInstance(com.quavivan.data.storage.KeyValueStorage.class);
        ApiService repository = targetScope.getInstance(com.quavivan.data.ApiService.class);
        MainView mainView = targetScope.getInstance(MainView.class);
        MainPresenter mainPresenter = new MainPresenter(keyValueStorage, repository, mainView);
        return mainPresenter;
    }

    public Scope getTargetScope(Scope scope) {

        return scope;
    }

    /**
     * Both flags are false, so instances are neither tied to a scope nor reused as singletons.
     */
    public boolean hasScopeAnnotation() {
        return false;
    }

    public boolean hasProvidesSingletonInScopeAnnotation() {
        return false;
    }
}
