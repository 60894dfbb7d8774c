/*
 * Assigns the activity's two bound views by id; findRequiredViewAsType fails if either id is
 * missing from the layout or has the wrong type. unbind does nothing, so the fields keep their
 * references after unbinding.
 */
package com.quavivan.screen.healthsettings;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class HealthSettingsActivity_ViewBinding implements Unbinder {
  public HealthSettingsActivity_ViewBinding(HealthSettingsActivity target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_settings, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
