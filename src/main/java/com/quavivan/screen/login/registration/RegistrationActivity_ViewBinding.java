/*
 * Fills the registration screen's five view fields by id from the inflated layout. Each lookup
 * also checks the view's type, so a missing id or a mismatched widget stops binding with an error
 * that names the field.
 */
package com.quavivan.screen.login.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class RegistrationActivity_ViewBinding implements Unbinder {
  /**
   * Each field is resolved on its own, so the order of these lookups has no effect; all five ids
   * must exist in both the email and phone layouts, since both modes bind the same views.
   */
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mStatus'", TextView.class);
    target.mOferta = Utils.findRequiredViewAsType(source, R.id.oferta, "field 'mOferta'", TextView.class);
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'mLoginButton'", Button.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailET'", EditText.class);
    target.mPhoneItem = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneItem'", PhoneNumberView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
