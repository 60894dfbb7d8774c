/*
 * Looks up the swipe container and the settings list by id in the given view and assigns them to
 * the activity's fields. Both lookups are required, so a missing view or one of another type makes
 * binding fail.
 */
package com.quavivan.screen.watchsettings;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class ChildSettingsActivity_ViewBinding implements Unbinder {
  public ChildSettingsActivity_ViewBinding(ChildSettingsActivity target, View view) {
    target.swipeLayout = Utils.findRequiredViewAsType(view, R.id.swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_settings, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
