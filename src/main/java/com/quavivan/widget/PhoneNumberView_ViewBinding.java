/*
 * Assigns PhoneNumberView's code and number fields from the countryCode and login ids in source,
 * requiring each to exist as an EditText; ButterKnife.bind in initView reaches it.
 */
package com.quavivan.widget;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class PhoneNumberView_ViewBinding implements Unbinder {
  public PhoneNumberView_ViewBinding(PhoneNumberView target, View source) {
    target.mCountryCode = Utils.findRequiredViewAsType(source, R.id.countryCode, "field 'mCountryCode'", EditText.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login, "field 'mPhoneNumber'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
