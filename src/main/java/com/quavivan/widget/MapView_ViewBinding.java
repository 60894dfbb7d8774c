/*
 * Assigns MapView's five view fields by looking up each id in source. ButterKnife checks that each
 * view exists and has the expected type. ButterKnife.bind in MapView.bindClickListeners reaches it
 * on every attach, and unbind leaves the fields set.
 */
package com.quavivan.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class MapView_ViewBinding implements Unbinder {
  public MapView_ViewBinding(MapView target, View source) {
    target.mMapFrame = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mMapFrame'", FrameLayout.class);
    target.mPlusButton = Utils.findRequiredViewAsType(source, R.id.plus, "field 'mPlusButton'", ImageView.class);
    target.mMinusButton = Utils.findRequiredViewAsType(source, R.id.minus, "field 'mMinusButton'", ImageView.class);
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.settings, "field 'mSettingsButton'", ImageView.class);
    target.mMapControls = Utils.findRequiredViewAsType(source, R.id.map_controls, "field 'mMapControls'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
