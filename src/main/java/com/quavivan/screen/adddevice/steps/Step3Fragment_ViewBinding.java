/*
 * Binds Step3Fragment's name EditText and type icon from the inflated view. findRequiredViewAsType
 * throws if either id is missing or has another view type, so the layout must contain both. unbind
 * does nothing.
 */
package com.quavivan.screen.adddevice.steps;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class Step3Fragment_ViewBinding implements Unbinder {
  public Step3Fragment_ViewBinding(Step3Fragment target, View source) {
    target.deviceNameEditText = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceNameEditText'", EditText.class);
    target.deviceTypeIcon = Utils.findRequiredViewAsType(source, R.id.device_type_icon, "field 'deviceTypeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
