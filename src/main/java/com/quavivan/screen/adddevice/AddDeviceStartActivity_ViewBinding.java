/*
 * Connects the begin button to beginAdd through DebouncingOnClickListener, which ignores further
 * clicks until the current one has been handled, so a quick double tap does not open the wizard
 * twice.
 */
package com.quavivan.screen.adddevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AddDeviceStartActivity_ViewBinding implements Unbinder {
  public AddDeviceStartActivity_ViewBinding(final AddDeviceStartActivity target, View source) {
    Utils.findRequiredView(source, R.id.beginButton, "method 'beginAdd'").setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.beginAdd();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
