package com.quavivan.screen.operators;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class OperatorsActivity_ViewBinding implements Unbinder {
  public OperatorsActivity_ViewBinding(OperatorsActivity target, View source) {
    // Direct field assignment, so both targets must stay non-private and their ids must exist in
    // activity_operators' layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
