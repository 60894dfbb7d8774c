/*
 * Assigns the eight views PayActivity uses, three buy buttons, three price labels, the pay status
 * text and the promo layout, by their ids in the inflated layout. Each lookup fails if its view is
 * missing or of another type, so these ids must match the layout PayActivity inflates; unbind
 * clears nothing.
 */
package com.quavivan.screen.pay;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class PayActivity_ViewBinding implements Unbinder {
  public PayActivity_ViewBinding(PayActivity target, View source) {
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.buyMonth, "field 'monthButton'", Button.class);
    target.yearButton = Utils.findRequiredViewAsType(source, R.id.buyYear, "field 'yearButton'", Button.class);
    // The forever button is found by the buy12 id.
    target.foreverButton = Utils.findRequiredViewAsType(source, R.id.buy12, "field 'foreverButton'", Button.class);
    target.monthTextView = Utils.findRequiredViewAsType(source, R.id.price_month, "field 'monthTextView'", TextView.class);
    target.yearTextView = Utils.findRequiredViewAsType(source, R.id.price_year, "field 'yearTextView'", TextView.class);
    target.foreverTextView = Utils.findRequiredViewAsType(source, R.id.price_forever, "field 'foreverTextView'", TextView.class);
    target.mPayStatusTextView = Utils.findRequiredViewAsType(source, R.id.payStatus, "field 'mPayStatusTextView'", TextView.class);
    target.mPromoLayout = Utils.findRequiredViewAsType(source, R.id.promoLayout, "field 'mPromoLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
