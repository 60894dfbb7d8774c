package com.quavivan.screen.login.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class RegistrationActivity_ViewBinding implements Unbinder {
  public RegistrationActivity_ViewBinding(RegistrationActivity target, View source) {
    target.mStatus = b.c(source, R.id.textStatus, "field 'mStatus'", TextView.class);
    target.mOferta = b.c(source, R.id.oferta, "field 'mOferta'", TextView.class);
    target.mLoginButton = b.c(source, R.id.loginButton, "field 'mLoginButton'", Button.class);
    target.mEmailET = b.c(source, R.id.email_edit, "field 'mEmailET'", EditText.class);
    target.mPhoneItem = b.c(source, R.id.phone_number_input, "field 'mPhoneItem'", PhoneNumberView.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
