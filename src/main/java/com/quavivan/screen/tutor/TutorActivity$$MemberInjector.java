/*
 * Sets TutorActivity's storage field from whichever KeyValueStorage the given scope supplies.
 * Toothpick.inject in TutorActivity.init runs it.
 */
package com.quavivan.screen.tutor;

import com.quavivan.data.storage.KeyValueStorage;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Fills mKeyValueStorage, which onDonePressed, onSkipPressed and onDestroy dereference.
 */
public final class TutorActivity$$MemberInjector implements MemberInjector<TutorActivity> {
    @Override
    public void inject(TutorActivity target, Scope scope) {
        target.mKeyValueStorage = scope.getInstance(KeyValueStorage.class);
    }
}
