/*
 * Runs a three-slide tutorial on top of the AppIntro activity and records in key-value storage
 * that the tutor is not to be shown. init opens a Toothpick scope chain from the application to
 * this activity, injects the storage, then adds the slides and styles the indicator, bars and
 * buttons. The done and skip callbacks write the flag and finish, and onDestroy closes the scope
 * once the activity is finishing.
 */
package com.quavivan.screen.tutor;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.quavivan.R;
import com.quavivan.data.storage.KeyValueStorage;

import javax.inject.Inject;

import toothpick.Scope;
import toothpick.Toothpick;

/**
 * Three-page tutor screen. Every exit path here stores setShowTutor(false).
 */
public class TutorActivity extends AppIntro {
    private Scope injectorScope;

    @Inject
    KeyValueStorage mKeyValueStorage;

    @Override
    public void init(Bundle savedInstanceState) {
        // Injection has to come first, because the done, skip and destroy handlers all dereference
        // mKeyValueStorage. openScopes returns the innermost scope, the one tied to this activity,
        // and that scope is kept in injectorScope.
        Toothpick.inject(this, injectorScope =  Toothpick.openScopes(getApplication(), this));

        Page1Fragment f1 = new Page1Fragment();
        Page2Fragment f2 = new Page2Fragment();
        Page3Fragment f3 = new Page3Fragment();

        addSlide(f1);
        addSlide(f2);
        addSlide(f3);

        int colorFrom = getResources().getColor(R.color.primary);
        int colorTo = getResources().getColor(R.color.primary_alpha);

        setIndicatorColor(colorFrom, colorTo);

        setBarColor(getResources().getColor(R.color.primary));
        setSeparatorColor(getResources().getColor(R.color.primary));
        setNextArrowColor(Color.WHITE);

        showSkipButton(true);
        showDoneButton(true);
        setSkipText(getString(R.string.tutor_skip));
        setDoneText(getString(R.string.tutor_begin));

        applyStatusBarColor(getResources().getColor(android.R.color.white));
    }

    @Override
    public void onDonePressed() {
        mKeyValueStorage.setShowTutor(false);
        finish();
    }

    /**
     * Same outcome as onDonePressed: the stored flag is written and the screen closes.
     */
    @Override
    public void onSkipPressed() {
        mKeyValueStorage.setShowTutor(false);
        finish();
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {
    }

    public void applyStatusBarColor(int color) {
        // Status bar colouring needs API 21, so on older devices this method does nothing. The
        // system-bar flag must be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onDestroy() {
        // Because the scope is closed only when isFinishing() is true, a recreation for a
        // configuration change leaves it open.
        if (isFinishing()) {
            Toothpick.closeScope(this);
        }
        // Written on every destroy, including recreation, so the stored flag matches onDonePressed and onSkipPressed.
        mKeyValueStorage.setShowTutor(false);
        super.onDestroy();
    }
}
