/*
 * Binds FlowersActivity's seek bar and count label by id and routes sendButton clicks to its send
 * method. Each lookup fails, naming the quoted field or method, if the view is missing or has a
 * different type.
 */
package com.quavivan.screen.flowers;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

import io.feeeei.circleseekbar.CircleSeekBar;

public class FlowersActivity_ViewBinding implements Unbinder {
  public FlowersActivity_ViewBinding(final FlowersActivity target, View source) {
    target.mCircleSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mCircleSeekBar'", CircleSeekBar.class);
    target.mCount = Utils.findRequiredViewAsType(source, R.id.count, "field 'mCount'", TextView.class);
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts one send.
    Utils.findRequiredView(source, R.id.sendButton, "method 'send'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.send();
          }
        });
  }

  @Override
  public void unbind() {
  }
}
