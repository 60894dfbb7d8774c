/*
 * Assigns each of ProfileFragment's @BindView fields from the inflated layout; ButterKnife.bind in
 * ProfileFragment.onCreateView constructs it with the fragment and its root view, which is why
 * those fields cannot be private.
 */
package com.quavivan.screen.profilesettings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.AppBar;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup finds the view by id under source and casts it to the field's type.
   * findRequiredViewAsType throws if the view is missing or of another type, and the description
   * string names the field in that error.
   */
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBar.class);
    target.mPayStatusTextView = Utils.findRequiredViewAsType(source, R.id.payStatus, "field 'mPayStatusTextView'", TextView.class);
    target.mProfileSettings = Utils.findRequiredViewAsType(source, R.id.profileSettings, "field 'mProfileSettings'", FrameLayout.class);
    target.mPay = Utils.findRequiredViewAsType(source, R.id.payLayout, "field 'mPay'", FrameLayout.class);
    target.mSupport = Utils.findRequiredViewAsType(source, R.id.supportLayout, "field 'mSupport'", FrameLayout.class);
    target.mTermsLayout = Utils.findRequiredViewAsType(source, R.id.agreementLayout, "field 'mTermsLayout'", FrameLayout.class);
    target.mTracker = Utils.findRequiredViewAsType(source, R.id.trackingLayoutSettings, "field 'mTracker'", LinearLayout.class);
    target.mSwitchTracking = Utils.findRequiredViewAsType(source, R.id.enableTracking, "field 'mSwitchTracking'", Switch.class);
    target.mObserverCode = Utils.findRequiredViewAsType(source, R.id.observerCode, "field 'mObserverCode'", FrameLayout.class);
    target.mObserversList = Utils.findRequiredViewAsType(source, R.id.observersList, "field 'mObserversList'", FrameLayout.class);
    target.mTrackingMode = Utils.findRequiredViewAsType(source, R.id.trackingMode, "field 'mTrackingMode'", FrameLayout.class);
    target.mTrackingModeTitle = Utils.findRequiredViewAsType(source, R.id.trackingModeTitle, "field 'mTrackingModeTitle'", TextView.class);
  }

  /**
   * Has no body, so the fields assigned in the constructor stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
