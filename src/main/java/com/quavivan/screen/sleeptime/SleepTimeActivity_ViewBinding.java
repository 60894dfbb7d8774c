/*
 * Connects the sleep time layout to SleepTimeActivity. The two time labels are assigned to its
 * fields, and the start, end, save and clear views get click listeners that call the matching
 * activity methods. These are debouncing listeners, which drop a click that arrives right after
 * another, so a quick double tap does not open two pickers or send two saves.
 */
package com.quavivan.screen.sleeptime;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class SleepTimeActivity_ViewBinding implements Unbinder {
  /**
   * target is final so that the anonymous listeners can call into it.
   */
  public SleepTimeActivity_ViewBinding(final SleepTimeActivity target, View source) {
    target.mStartTextView = Utils.findRequiredViewAsType(source, R.id.startText, "field 'mStartTextView'", TextView.class);
    target.mEndTextView = Utils.findRequiredViewAsType(source, R.id.endText, "field 'mEndTextView'", TextView.class);
    Utils.findRequiredView(source, R.id.start, "method 'showStart'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.showStart();
          }
        });
    Utils.findRequiredView(source, R.id.end, "method 'showEnd'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.showEnd();
          }
        });
    Utils.findRequiredView(source, R.id.saveButton, "method 'save'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.save();
          }
        });
    Utils.findRequiredView(source, R.id.clearButton, "method 'clear'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.clear();
          }
        });
  }

  @Override public void unbind() {
  }
}
