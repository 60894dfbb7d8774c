/*
 * Assigns SetupStep1's operator label and setup button from the fragment's inflated view. Each
 * lookup fails with an error naming the field if its id is missing or has another type.
 */
package com.quavivan.screen.devicesetup.step;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class SetupStep1_ViewBinding implements Unbinder {
    public SetupStep1_ViewBinding(SetupStep1 target, View source) {
        target.operatorTextView = Utils.findRequiredViewAsType(source, R.id.operator, "field 'operatorTextView'", TextView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.setup, "field 'send'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
