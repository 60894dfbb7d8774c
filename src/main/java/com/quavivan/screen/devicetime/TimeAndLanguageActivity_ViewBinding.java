/*
 * Assigns TimeAndLanguageActivity's two spinners and save button from the activity's view. Each
 * lookup needs its id to exist with the expected type and otherwise fails with an error naming the
 * field. The activity binds after setContentView, so the layout is already in place.
 */
package com.quavivan.screen.devicetime;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class TimeAndLanguageActivity_ViewBinding implements Unbinder {

    public TimeAndLanguageActivity_ViewBinding(TimeAndLanguageActivity target, View source) {
        target.mTimeSpinner = Utils.findRequiredViewAsType(source, R.id.time_spinner, "field 'mTimeSpinner'", Spinner.class);
        target.mLangSpinner = Utils.findRequiredViewAsType(source, R.id.lang_spinner, "field 'mLangSpinner'", Spinner.class);
        target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSaveButton'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
