/*
 * Fills Step1Fragment's two view fields from the inflated layout by id. findRequiredViewAsType
 * throws when an id is absent or has another view type, and its message names the field. unbind
 * does nothing.
 */
package com.quavivan.screen.adddevice.steps;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class Step1Fragment_ViewBinding implements Unbinder {
  public Step1Fragment_ViewBinding(Step1Fragment target, View source) {
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.input_phone_layout, "field 'phoneNumberView'", PhoneNumberView.class);
    target.addFromContact = Utils.findRequiredViewAsType(source, R.id.add_from_contact, "field 'addFromContact'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
