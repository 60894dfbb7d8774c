/*
 * Fills DeviceSetupActivity's Next label and step circles from the inflated layout. The circles go
 * in id order, so index 0 is the first-step circle, as updateCircles expects, and a missing id or
 * wrong type fails at bind time.
 */
package com.quavivan.screen.devicesetup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class DeviceSetupActivity_ViewBinding implements Unbinder {
    public DeviceSetupActivity_ViewBinding(DeviceSetupActivity target, View source) {
        target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
        target.mCircleViews = Utils.arrayOf(new View[]{
                Utils.findRequiredView(source, R.id.first, "field 'mCircleViews'"),
                Utils.findRequiredView(source, R.id.second, "field 'mCircleViews'")
        });
    }

    @Override
    public void unbind() {
    }
}
