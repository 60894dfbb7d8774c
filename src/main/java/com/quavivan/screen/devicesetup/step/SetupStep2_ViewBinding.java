/*
 * Assigns SetupStep2's setup button from its inflated view. The lookup fails with the field name
 * if the id is missing or is not a Button.
 */
package com.quavivan.screen.devicesetup.step;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class SetupStep2_ViewBinding implements Unbinder {
    public SetupStep2_ViewBinding(SetupStep2 target, View source) {
        target.send = Utils.findRequiredViewAsType(source, R.id.setup, "field 'send'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
