/*
 * Assigns AppBar's four view fields by looking up each id in source, with ButterKnife's check that
 * the view exists and has the expected type. AppBar.initView reaches it through ButterKnife.bind,
 * and unbind leaves the fields set.
 */
package com.quavivan.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AppBar_ViewBinding implements Unbinder {
  public AppBar_ViewBinding(AppBar target, View source) {
    target.mBarIcon = Utils.findRequiredViewAsType(source, R.id.barIcon, "field 'mBarIcon'", ImageView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.barTitle, "field 'mTitleTextView'", TextView.class);
    target.mLeftIcon = Utils.findRequiredViewAsType(source, R.id.appBarLeftIcon, "field 'mLeftIcon'", ImageView.class);
    target.mRightIcon = Utils.findRequiredViewAsType(source, R.id.appBarRightIcon, "field 'mRightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
