package com.quavivan.screen.devicetime;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

public class TimeAndLanguageActivity_ViewBinding implements Unbinder {

    /**
     * Binds both spinners and the save button from activity_time_and_language. These fields are
     * null until ButterKnife.bind runs.
     */
    public TimeAndLanguageActivity_ViewBinding(TimeAndLanguageActivity target, View source) {
        target.mTimeSpinner = b.c(source, R.id.time_spinner, "field 'mTimeSpinner'", Spinner.class);
        target.mLangSpinner = b.c(source, R.id.lang_spinner, "field 'mLangSpinner'", Spinner.class);
        target.mSaveButton = b.c(source, R.id.save, "field 'mSaveButton'", Button.class);
    }
}
