/*
 * Looks up the RecyclerView and SwipeRefreshLayout by id in the source view and assigns them to
 * the activity's fields. It fails if a view is missing or of the wrong type. unbind does nothing,
 * so the fields keep their views.
 */
package com.quavivan.screen.alarms;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AlarmsActivity_ViewBinding implements Unbinder {
  public AlarmsActivity_ViewBinding(AlarmsActivity target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
