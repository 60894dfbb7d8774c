/*
 * Fills HealthActivity's view fields by looking up each id in the given root view. Each lookup
 * fails, naming the quoted field, when a view is missing or has the wrong type.
 */
package com.quavivan.screen.health;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Only assigns views by id. The activity wires the refresh icon, switch and segmented group itself
 * in onCreate. unbind() is empty, so the fields are never cleared.
 */
public class HealthActivity_ViewBinding implements Unbinder {
  /**
   * The source view must already hold the inflated layout, so binding runs after setContentView,
   * as HealthActivity.onCreate does.
   */
  public HealthActivity_ViewBinding(HealthActivity target, View source) {
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mSteps'", TextView.class);
    // The layout id callories fills the field mCalories, which showStats writes to.
    target.mCalories = Utils.findRequiredViewAsType(source, R.id.callories, "field 'mCalories'", TextView.class);
    target.mActivitySwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mActivitySwitch'", Switch.class);
    target.mPulseLayout = Utils.findRequiredViewAsType(source, R.id.pulseLayout, "field 'mPulseLayout'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStepsChart = Utils.findRequiredViewAsType(source, R.id.steps_chart, "field 'mStepsChart'", LineChartView.class);
    target.mDistanceChart = Utils.findRequiredViewAsType(source, R.id.distance_chart, "field 'mDistanceChart'", LineChartView.class);
    target.mSegmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmented2, "field 'mSegmentedGroup'", SegmentedGroup.class);
    target.mRefreshImage = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefreshImage'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
