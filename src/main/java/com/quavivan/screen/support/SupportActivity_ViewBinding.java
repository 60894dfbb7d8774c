/*
 * Attaches click listeners to the setup and support buttons of SupportActivity, calling clickSetup
 * and clickSupport. Both views are required, so binding fails at once if the layout lacks either
 * id.
 */
package com.quavivan.screen.support;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class SupportActivity_ViewBinding implements Unbinder {
  public SupportActivity_ViewBinding(final SupportActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.setup, "method 'clickSetup'");
    // Debounced so rapid repeat taps are dropped before they reach clickSetup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSetup();
      }
    });
    view = Utils.findRequiredView(source, R.id.supportButton, "method 'clickSupport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSupport();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
