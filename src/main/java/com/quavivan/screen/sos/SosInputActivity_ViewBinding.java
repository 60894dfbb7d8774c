/*
 * Wires SosInputActivity's views when ButterKnife.bind runs in onCreate: the phone field is
 * assigned first, then the save and clear buttons get click listeners that call back into the
 * activity.
 */
package com.quavivan.screen.sos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

/**
 * Binds the phone input to mPhoneNumberItem and sends save and clear taps to onSaveClick and
 * onClearClick.
 */
public class SosInputActivity_ViewBinding implements Unbinder {
  public SosInputActivity_ViewBinding(final SosInputActivity target, View source) {
    target.mPhoneNumberItem = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneNumberItem'", PhoneNumberView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveClick'");
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a quick double tap does not reach onSaveClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clearButton, "method 'onClearClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
