/*
 * Assigns the fragment's RecyclerView field from the recycler_view id in source, throwing if that
 * view is absent or is not a RecyclerView; unbind clears nothing.
 */
package com.quavivan.screen.devicemodels;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.quavivan.R;

public class DeviceModelsFragment_ViewBinding implements Unbinder {
  public DeviceModelsFragment_ViewBinding(DeviceModelsFragment target, View source) {
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
