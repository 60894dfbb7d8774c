/*
 * Fills AddPhoneActivity's annotated fields from the inflated layout: the navigation frame, the
 * Next and Prev labels, and the two step circles gathered into one array in first, second order.
 * Each required lookup fails at bind time if its view is missing or of another type, and unbind
 * clears nothing.
 */
package com.quavivan.screen.add_phone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AddPhoneActivity_ViewBinding implements Unbinder {
  public AddPhoneActivity_ViewBinding(AddPhoneActivity target, View source) {
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", FrameLayout.class);
    target.mNext = Utils.findRequiredViewAsType(source, R.id.next, "field 'mNext'", TextView.class);
    target.mPrev = Utils.findRequiredViewAsType(source, R.id.prev, "field 'mPrev'", TextView.class);
    target.mCircleViews = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.first, "field 'mCircleViews'"),
        Utils.findRequiredView(source, R.id.second, "field 'mCircleViews'"));
  }

  @Override
  public void unbind() {
  }
}
