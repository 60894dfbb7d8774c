package com.quavivan.screen.addcontact;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class AddContactActivity_ViewBinding implements Unbinder {
  public AddContactActivity_ViewBinding(final AddContactActivity target, View source) {
    target.mPhoneNumberView = b.c(source, R.id.phone_number_input, "field 'mPhoneNumberView'", PhoneNumberView.class);
    target.mNameEdit = b.c(source, R.id.nameEdit, "field 'mNameEdit'", EditText.class);
    target.mAddButton = b.c(source, R.id.addButton, "field 'mAddButton'", Button.class);
    target.mAddFromContact = b.c(source, R.id.add_from_contact, "field 'mAddFromContact'", ImageView.class);
  }
}
