package com.quavivan.screen.login.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.mLoginButton = Utils.findRequiredViewAsType(source, R.id.loginButton, "field 'mLoginButton'", Button.class);
    target.mRegButton = Utils.findRequiredViewAsType(source, R.id.regButton, "field 'mRegButton'", TextView.class);
    target.mPassET = Utils.findRequiredViewAsType(source, R.id.pass_edit, "field 'mPassET'", EditText.class);
    target.mEmailET = Utils.findRequiredViewAsType(source, R.id.email_edit, "field 'mEmailET'", EditText.class);
    target.mPhoneItem = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneItem'", PhoneNumberView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
