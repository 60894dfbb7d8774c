/*
 * Finds the wizard's navigation bar, the Next and Prev labels and the three step circles by id,
 * and stores them on AddDeviceActivity. A missing or wrongly typed view makes the lookup fail. The
 * circles keep the order first, second, third, which updateStepIndicator relies on when it indexes
 * them by step.
 */
package com.quavivan.screen.adddevice;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", FrameLayout.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    target.mPrev = Utils.findRequiredViewAsType(source, R.id.prev, "field 'mPrev'", TextView.class);
    target.mCircleViews = Utils.arrayOf(new View[]{Utils.findRequiredView(source, R.id.first, "field 'mCircleViews'"), Utils.findRequiredView(source, R.id.second, "field 'mCircleViews'"), Utils.findRequiredView(source, R.id.third, "field 'mCircleViews'")});
  }

  @Override
  public void unbind() {
  }
}
