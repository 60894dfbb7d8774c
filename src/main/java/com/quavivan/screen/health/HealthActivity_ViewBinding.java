package com.quavivan.screen.health;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * Only assigns views by id. The activity wires the refresh icon, switch and segmented group itself
 * in onCreate. a() is empty, so the fields are never cleared.
 */
public class HealthActivity_ViewBinding implements Unbinder {
  public HealthActivity_ViewBinding(HealthActivity target, View source) {
    target.mDistance = b.c(source, R.id.distance, "field 'mDistance'", TextView.class);
    target.mSteps = b.c(source, R.id.steps, "field 'mSteps'", TextView.class);
    target.mCallories = b.c(source, R.id.callories, "field 'mCallories'", TextView.class);
    target.mActivitySwitch = b.c(source, R.id.switch1, "field 'mActivitySwitch'", Switch.class);
    target.mPulseLayout = b.c(source, R.id.pulseLayout, "field 'mPulseLayout'", FrameLayout.class);
    target.mViewPager = b.c(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mStepsChart = b.c(source, R.id.steps_chart, "field 'mStepsChart'", LineChartView.class);
    target.mDistanceChart = b.c(source, R.id.distance_chart, "field 'mDistanceChart'", LineChartView.class);
    target.mSegmentedGroup = b.c(source, R.id.segmented2, "field 'mSegmentedGroup'", SegmentedGroup.class);
    target.mRefreshImage = b.c(source, R.id.refresh, "field 'mRefreshImage'", ImageView.class);
  }

  @Override
  public void a() {
  }
}
