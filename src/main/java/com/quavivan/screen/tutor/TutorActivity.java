package com.quavivan.screen.tutor;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.a;
import com.quavivan.R;
import com.quavivan.data.storage.KeyValueStorage;

import javax.inject.Inject;

import o.f_2;
import o.j_2;

/**
 * Three-page tutor screen. Every exit path here stores setTutorShown(false).
 */
public class TutorActivity extends a {
    private f_2 injectorScope;

    @Inject
    KeyValueStorage mKeyValueStorage;

    @Override
    public void a(Bundle savedInstanceState) {
        j_2.a(this, injectorScope =  j_2.a(getApplication(), this));

        Page1Fragment f1 = new Page1Fragment();
        Page2Fragment f2 = new Page2Fragment();
        Page3Fragment f3 = new Page3Fragment();

        a(f1);
        a(f2);
        a(f3);

        int colorFrom = getResources().getColor(R.color.primary);
        int colorTo = getResources().getColor(R.color.primary_alpha);

        a(colorFrom, colorTo);

        r(getResources().getColor(R.color.primary));
        q(getResources().getColor(R.color.primary));
        s(Color.parseColor("#ffffff"));

        D(true);
        C(true);
        b(getString(R.string.tutor_skip));
        a(getString(R.string.tutor_begin));

        applyStatusBarColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Closes the tutor after recording it through the key-value storage.
     */
    @Override
    public void R0() {
        mKeyValueStorage.setTutorShown(false);
        finish();
    }

    /**
     * Same outcome as R0: the stored flag is written and the screen closes.
     */
    @Override
    public void T0() {
        mKeyValueStorage.setTutorShown(false);
        finish();
    }

    @Override
    public void S0() {
    }

    @Override
    public void U0() {
    }

    /**
     * setStatusBarColor exists only from API 21, so older devices keep the default bar.
     */
    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT > 20) {
            Window window = getWindow();
            // Without this flag the window ignores the status bar color.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void onDestroy() {
        // Runs only on a real finish, not when the activity is recreated after a configuration
        // change.
        if (isFinishing()) {
            j_2.a(this);
        }
        // Written on every destroy, including recreation, so the stored flag matches R0 and T0.
        mKeyValueStorage.setTutorShown(false);
        super.onDestroy();
    }
}
