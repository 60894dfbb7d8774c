/*
 * Looks up the five views that PositionsItem uses under the given root by id, checks each one's
 * type and assigns it to the matching field. A missing or mismatched view fails with a message
 * naming the field.
 */
package com.quavivan.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class PositionsItem_ViewBinding implements Unbinder {
  public PositionsItem_ViewBinding(PositionsItem target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_line_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", SmoothProgressBar.class);
    target.mPointer = Utils.findRequiredViewAsType(source, R.id.pointer, "field 'mPointer'", ImageView.class);
    target.mNoPositions = Utils.findRequiredViewAsType(source, R.id.no_positions, "field 'mNoPositions'", FrameLayout.class);
    target.mLocation = Utils.findRequiredViewAsType(source, R.id.location, "field 'mLocation'", FrameLayout.class);
  }

  /**
   * Nothing is released here, so the fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
