/*
 * Looks up the device id EditText and the scan ImageView by id and stores them in Step2Fragment's
 * package-visible fields. A missing or mistyped view makes findRequiredViewAsType throw. unbind is
 * empty.
 */
package com.quavivan.screen.adddevice.steps;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class Step2Fragment_ViewBinding implements Unbinder {
  public Step2Fragment_ViewBinding(Step2Fragment target, View source) {
    target.deviceIdEditText = Utils.findRequiredViewAsType(source, R.id.deviceid, "field 'deviceIdEditText'", EditText.class);
    target.scanImageView = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scanImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
