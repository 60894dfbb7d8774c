/*
 * Fills InputCodeFragment's code field and scan button from the inflated view; each lookup fails
 * at bind time if its view is missing or of another type, and unbind clears nothing.
 */
package com.quavivan.screen.add_phone;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class InputCodeFragment_ViewBinding implements Unbinder {
  public InputCodeFragment_ViewBinding(InputCodeFragment target, View source) {
    target.mCodeEditText = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCodeEditText'", EditText.class);
    target.mScanImageView = Utils.findRequiredViewAsType(source, R.id.scan, "field 'mScanImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
