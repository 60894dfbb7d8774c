/*
 * Finds the four views of AddContactActivity in the inflated layout by id and type and stores them
 * in its fields. findRequiredViewAsType fails when a view with that id is missing or has another
 * type. unbind leaves the fields as they are.
 */
package com.quavivan.screen.addcontact;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class AddContactActivity_ViewBinding implements Unbinder {
  public AddContactActivity_ViewBinding(final AddContactActivity target, View source) {
    target.mPhoneNumberView = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneNumberView'", PhoneNumberView.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'mNameEdit'", EditText.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'mAddButton'", Button.class);
    target.mAddFromContact = Utils.findRequiredViewAsType(source, R.id.add_from_contact, "field 'mAddFromContact'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
