/*
 * Fills OperatorHeaderViewHolder's title field by looking up R.id.title in the row view, and fails
 * if that view is missing; unbind leaves the field set.
 */
package com.quavivan.screen.operators;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class OperatorHeaderViewHolder_ViewBinding implements Unbinder {
  public OperatorHeaderViewHolder_ViewBinding(OperatorHeaderViewHolder target, View source) {
    target.mHeaderTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mHeaderTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
