package com.quavivan.screen.tutor;

import com.quavivan.data.storage.KeyValueStorage;

import o.e_2;
import o.f_2;

/**
 * Fills mKeyValueStorage, which R0, T0 and onDestroy dereference.
 */
public final class TutorActivity$$MemberInjector implements e_2<TutorActivity> {
    @Override
    public void inject(TutorActivity target, f_2 scope) {
        target.mKeyValueStorage = scope.a(KeyValueStorage.class);
    }
}
