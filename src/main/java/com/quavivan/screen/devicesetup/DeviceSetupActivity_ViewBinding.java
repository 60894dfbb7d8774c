package com.quavivan.screen.devicesetup;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

public class DeviceSetupActivity_ViewBinding implements Unbinder {
    public DeviceSetupActivity_ViewBinding(DeviceSetupActivity target, View source) {
        target.mNext = b.c(source, R.id.next, "field 'mNext'", TextView.class);
        // The circles are bound in order first, then second, so indexes 0 and 1 match the step
        // numbers passed to updateCircles.
        target.mCircleViews = b.a(new View[]{
                b.a(source, R.id.first, "field 'mCircleViews'"),
                b.a(source, R.id.second, "field 'mCircleViews'")
        });
    }
}
