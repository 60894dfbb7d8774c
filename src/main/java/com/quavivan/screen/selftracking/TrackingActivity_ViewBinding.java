/*
 * Finds the switch1 view in the given root and assigns it to the tracking activity's field,
 * checked as a Switch; unbind does nothing.
 */
package com.quavivan.screen.selftracking;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class TrackingActivity_ViewBinding implements Unbinder {
  @Override public void unbind() {
  }

  public TrackingActivity_ViewBinding(TrackingActivity target, View source) {
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwitch'", Switch.class);
  }
}
