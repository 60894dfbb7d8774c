/*
 * Binds the setup Button and attaches its click handler from a single lookup. ButterKnife's
 * DebouncingOnClickListener filters rapid repeated taps before clickSetup runs. The view must be a
 * Button or castView throws. unbind does nothing.
 */
package com.quavivan.screen.adddevice.steps;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class Step4Fragment_ViewBinding implements Unbinder {
  public Step4Fragment_ViewBinding(final Step4Fragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.setup, "field 'mButton' and method 'clickSetup'");
    target.mButton = Utils.castView(view, R.id.setup, "field 'mButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View doClick) {
        target.clickSetup();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
