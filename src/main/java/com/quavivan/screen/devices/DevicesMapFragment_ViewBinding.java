/*
 * Connects the seven view fields of DevicesMapFragment to views found by id in the given root
 * view. Each field is filled in the constructor, and the class keeps no state of its own.
 */
package com.quavivan.screen.devices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class DevicesMapFragment_ViewBinding implements Unbinder {
  /**
   * Each lookup fails with an error naming the field if its id is missing or the view has another
   * type.
   */
  public DevicesMapFragment_ViewBinding(DevicesMapFragment target, View source) {
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPositionsLayout = Utils.findRequiredViewAsType(source, R.id.positionsLayout, "field 'mPositionsLayout'", FrameLayout.class);
    target.mPayLayout = Utils.findRequiredViewAsType(source, R.id.payLayout, "field 'mPayLayout'", FrameLayout.class);
    target.mPayButton = Utils.findRequiredViewAsType(source, R.id.payButton, "field 'mPayButton'", Button.class);
    target.mTapLayout = Utils.findRequiredViewAsType(source, R.id.tap_view, "field 'mTapLayout'", FrameLayout.class);
    target.mDetailChild = Utils.findRequiredViewAsType(source, R.id.detailChild, "field 'mDetailChild'", FrameLayout.class);
    target.mAddChild = Utils.findRequiredViewAsType(source, R.id.addChild, "field 'mAddChild'", FrameLayout.class);
  }

  /**
   * Empty, so the fragment's fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
