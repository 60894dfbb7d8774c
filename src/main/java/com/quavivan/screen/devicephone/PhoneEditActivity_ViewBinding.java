/*
 * Assigns the phone input, clear button and description fields by id. It wires the clear and save
 * buttons to the activity's clear and save methods through debouncing listeners, which drop clicks
 * arriving in quick succession. Every lookup is required, so a missing id or wrong view type
 * throws with the field or method named. unbind releases neither references nor listeners.
 */
package com.quavivan.screen.devicephone;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class PhoneEditActivity_ViewBinding implements Unbinder {
  public PhoneEditActivity_ViewBinding(final PhoneEditActivity target, View source) {
    target.mPhoneNumberItem = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneNumberItem'", PhoneNumberView.class);
    View view;
    // The clear button view is looked up once and serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.clearButton, "field 'mClearButton' and method 'clear'");
    target.mClearButton = Utils.castView(view, R.id.clearButton, "field 'mClearButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clear();
      }
    });
    target.mDescTextView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescTextView'", TextView.class);
    // The save button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
