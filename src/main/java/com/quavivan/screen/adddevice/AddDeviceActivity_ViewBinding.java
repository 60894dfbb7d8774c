package com.quavivan.screen.adddevice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    target.mNavigationView = b.c(source, R.id.navigation_view, "field 'mNavigationView'", FrameLayout.class);
    target.mNext = b.c(source, R.id.next, "field 'mNext'", TextView.class);
    target.mPrev = b.c(source, R.id.prev, "field 'mPrev'", TextView.class);
    // Circle order first, second, third is the step order 0–2 used by updateStepIndicator. There
    // is no circle for step 3.
    target.mCircleViews = b.a(new View[]{b.a(source, R.id.first, "field 'mCircleViews'"), b.a(source, R.id.second, "field 'mCircleViews'"), b.a(source, R.id.third, "field 'mCircleViews'")});
  }
}
