package com.quavivan.screen.listenmanual;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.PhoneNumberView;

public class ListenManualActivity_ViewBinding implements Unbinder {
  public ListenManualActivity_ViewBinding(final ListenManualActivity target, View source) {
    target.mPhoneNumberItem = Utils.findRequiredViewAsType(source, R.id.phone_number_input, "field 'mPhoneNumberItem'", PhoneNumberView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.callButton, "method 'listen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.listen();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
