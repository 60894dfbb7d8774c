/*
 * Fills the four view fields of ObserverCodeActivity by finding each one by id in the given root
 * view and casting it to its type. Utils.findRequiredViewAsType fails at once if a view is missing
 * or has another type, and names the field in its message.
 */
package com.quavivan.screen.observer_code;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class ObserverCodeActivity_ViewBinding implements Unbinder {
  public ObserverCodeActivity_ViewBinding(ObserverCodeActivity target, View view) {
    target.mQrCodeImage = Utils.findRequiredViewAsType(view, R.id.qrcode, "field 'mQrCodeImage'", ImageView.class);
    target.mCodeText = Utils.findRequiredViewAsType(view, R.id.observerCode, "field 'mCodeText'", TextView.class);
    target.mTimeText = Utils.findRequiredViewAsType(view, R.id.codeTime, "field 'mTimeText'", TextView.class);
    target.mDescText = Utils.findRequiredViewAsType(view, R.id.observerCodeDesc, "field 'mDescText'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
