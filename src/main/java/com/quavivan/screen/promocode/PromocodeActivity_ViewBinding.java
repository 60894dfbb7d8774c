/*
 * Looks up the three promo screen views in the given root and assigns each to the activity's
 * field, checking that it is of the expected widget type. The quoted string names the field in any
 * lookup failure message, and unbind does nothing.
 */
package com.quavivan.screen.promocode;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class PromocodeActivity_ViewBinding implements Unbinder {
  @Override public void unbind() {
  }

  public PromocodeActivity_ViewBinding(PromocodeActivity target, View source) {
    target.mPromoEdit = Utils.findRequiredViewAsType(source, R.id.promoEdit, "field 'mPromoEdit'", EditText.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.send_view, "field 'mSendButton'", Button.class);
    target.mPromoError = Utils.findRequiredViewAsType(source, R.id.promoError, "field 'mPromoError'", TextView.class);
  }
}
