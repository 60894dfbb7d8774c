/*
 * Fills the three fields of AddNumberViewHolder from the given view by id and type. A missing id
 * or a view of the wrong type makes findRequiredViewAsType fail, and unbind clears nothing.
 */
package com.quavivan.screen.adddevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class AddNumberViewHolder_ViewBinding implements Unbinder {
  public AddNumberViewHolder_ViewBinding(AddNumberViewHolder target, View source) {
    target.numberItem = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'numberItem'", PhoneNumberView.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.nameEdit, "field 'mNameEdit'", EditText.class);
    target.mAddButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'mAddButton'", Button.class);
  }

  @Override
  public void unbind() {
  }
}
