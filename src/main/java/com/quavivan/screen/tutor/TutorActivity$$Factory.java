/*
 * Builds TutorActivity objects for the Toothpick injector. createInstance calls the no-argument
 * constructor, then runs the member injector with the same scope it was given, so the new object
 * comes back with its injected field set.
 */
package com.quavivan.screen.tutor;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TutorActivity$$Factory implements Factory<TutorActivity> {
    private MemberInjector<TutorActivity> memberInjector;

    public TutorActivity$$Factory() {
        this.memberInjector = new TutorActivity$$MemberInjector();
    }

    @Override
    public TutorActivity createInstance(Scope scope) {
        Scope targetScope = this.getTargetScope(scope);
        TutorActivity tutorActivity = new TutorActivity();
        this.memberInjector.inject(tutorActivity, targetScope);
        return tutorActivity;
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
