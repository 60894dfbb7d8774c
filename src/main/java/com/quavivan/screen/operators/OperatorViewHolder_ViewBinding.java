/*
 * Fills OperatorViewHolder's title field from R.id.title in the row view, and fails when that view
 * is missing; unbind does nothing.
 */
package com.quavivan.screen.operators;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class OperatorViewHolder_ViewBinding implements Unbinder {
  public OperatorViewHolder_ViewBinding(OperatorViewHolder target, View source) {
    target.mOperatorTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mOperatorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
