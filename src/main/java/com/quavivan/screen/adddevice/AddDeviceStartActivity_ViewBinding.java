package com.quavivan.screen.adddevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.quavivan.R;

public class AddDeviceStartActivity_ViewBinding implements Unbinder {
  public AddDeviceStartActivity_ViewBinding(final AddDeviceStartActivity target, View source) {
    // The begin button calls beginAdd. Its id must exist in the layout this activity inflates.
    b.a(source, R.id.beginButton, "method 'beginAdd'").setOnClickListener(new a() {
      @Override public void a(View p0) {
        target.beginAdd();
      }
    });
  }
}
