package com.quavivan.screen.tutor;

import o.a;
import o.e_2;
import o.f_2;

/**
 * Builds a fresh TutorActivity per call. Both annotation checks return false, so nothing is
 * cached.
 */
public final class TutorActivity$$Factory implements a<TutorActivity> {
    private e_2<TutorActivity> memberInjector;

    public TutorActivity$$Factory() {
        this.memberInjector = new TutorActivity$$MemberInjector();
    }

    @Override
    public TutorActivity createInstance(f_2 scope) {
        f_2 targetScope = this.getTargetScope(scope);
        TutorActivity tutorActivity = new TutorActivity();
        this.memberInjector.inject(tutorActivity, targetScope);
        return tutorActivity;
    }

    @Override
    public f_2 getTargetScope(f_2 scope) {
        // Injects into the scope passed in, unchanged.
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
