package com.quavivan.screen.devices;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

public class DevicesMapFragment_ViewBinding implements Unbinder {
  public DevicesMapFragment_ViewBinding(DevicesMapFragment target, View source) {
    target.mRecyclerView = b.c(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mPositionsLayout = b.c(source, R.id.positionsLayout, "field 'mPositionsLayout'", FrameLayout.class);
    target.mPayLayout = b.c(source, R.id.payLayout, "field 'mPayLayout'", FrameLayout.class);
    target.mPayButton = b.c(source, R.id.payButton, "field 'mPayButton'", Button.class);
    target.mTapLayout = b.c(source, R.id.tap_view, "field 'mTapLayout'", FrameLayout.class);
    target.mDetailChild = b.c(source, R.id.detailChild, "field 'mDetailChild'", FrameLayout.class);
    target.mAddChild = b.c(source, R.id.addChild, "field 'mAddChild'", FrameLayout.class);
  }
}
