/*
 * Looks up each view of the alarm editor by resource id, casts it into the activity's fields, and
 * routes clicks on the save button to saveAlarm. Utils.findRequiredViewAsType throws if a view is
 * absent, and its quoted text names the field in that error. The Wednesday fields are bound to the
 * wensday ids, as the layout names them. The day frames and labels bound here are the ones
 * AlarmEditActivity later tags and finds again with findViewWithTag. The day frames get their
 * click listener from the activity, not from this binding.
 */
package com.quavivan.screen.alarms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AlarmEditActivity_ViewBinding implements Unbinder {
  public AlarmEditActivity_ViewBinding(final AlarmEditActivity target, View source) {
    View view;
    target.mTimePicker = Utils.findRequiredViewAsType(source, R.id.timePicker, "field 'mTimePicker'", TimePicker.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", CheckBox.class);
    target.mMondayFrame = Utils.findRequiredViewAsType(source, R.id.mondayFrame, "field 'mMondayFrame'", FrameLayout.class);
    target.mMondayText = Utils.findRequiredViewAsType(source, R.id.mondayText, "field 'mMondayText'", TextView.class);
    target.mTuesdayFrame = Utils.findRequiredViewAsType(source, R.id.tuesdayFrame, "field 'mTuesdayFrame'", FrameLayout.class);
    target.mTuesdayText = Utils.findRequiredViewAsType(source, R.id.tuesdayText, "field 'mTuesdayText'", TextView.class);
    target.mWednesdayFrame = Utils.findRequiredViewAsType(source, R.id.wensdayFrame, "field 'mWednesdayFrame'", FrameLayout.class);
    target.mWednesdayText = Utils.findRequiredViewAsType(source, R.id.wensdayText, "field 'mWednesdayText'", TextView.class);
    target.mThursdayFrame = Utils.findRequiredViewAsType(source, R.id.thursdayFrame, "field 'mThursdayFrame'", FrameLayout.class);
    target.mThursdayText = Utils.findRequiredViewAsType(source, R.id.thursdayText, "field 'mThursdayText'", TextView.class);
    target.mFridayFrame = Utils.findRequiredViewAsType(source, R.id.fridayFrame, "field 'mFridayFrame'", FrameLayout.class);
    target.mFridayText = Utils.findRequiredViewAsType(source, R.id.fridayText, "field 'mFridayText'", TextView.class);
    target.mSaturdayFrame = Utils.findRequiredViewAsType(source, R.id.saturdayFrame, "field 'mSaturdayFrame'", FrameLayout.class);
    target.mSaturdayText = Utils.findRequiredViewAsType(source, R.id.saturdayText, "field 'mSaturdayText'", TextView.class);
    target.mSundayFrame = Utils.findRequiredViewAsType(source, R.id.sundayFrame, "field 'mSundayFrame'", FrameLayout.class);
    target.mSundayText = Utils.findRequiredViewAsType(source, R.id.sundayText, "field 'mSundayText'", TextView.class);
    target.mWeekdaysLayout = Utils.findRequiredViewAsType(source, R.id.weekDays, "field 'mWeekdaysLayout'", LinearLayout.class);
    // The save button is only a click target and is stored in no field. DebouncingOnClickListener
    // drops a click that arrives while an earlier one is still being handled, which keeps a quick
    // double tap from calling saveAlarm twice.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'saveAlarm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveAlarm();
      }
    });
  }

  /**
   * Nothing is released here, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
