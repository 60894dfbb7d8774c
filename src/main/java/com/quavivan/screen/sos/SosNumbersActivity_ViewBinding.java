/*
 * Assigns the recycler view and swipe container fields of SosNumbersActivity from the inflated
 * layout. Each lookup is required, so a missing id fails at bind time rather than later. It sets
 * no click listeners.
 */
package com.quavivan.screen.sos;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class SosNumbersActivity_ViewBinding implements Unbinder {
  public SosNumbersActivity_ViewBinding(SosNumbersActivity target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sos, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
