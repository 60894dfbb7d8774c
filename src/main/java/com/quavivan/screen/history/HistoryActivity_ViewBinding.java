/*
 * Assigns the activity's three bound views and wires the eventButton click to showEvents through a
 * DebouncingOnClickListener, which ignores clicks that come in quick succession. A missing id or
 * wrong view type fails binding; unbind does nothing, so the listener and fields stay in place.
 */
package com.quavivan.screen.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    target.mPositionsLayout = Utils.findRequiredViewAsType(source, R.id.positionsLayout, "field 'mPositionsLayout'", FrameLayout.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    View view = Utils.findRequiredView(source, R.id.eventButton, "field 'mEventTextView' and method 'showEvents'");
    target.mEventTextView = Utils.castView(view, R.id.eventButton, "field 'mEventTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showEvents();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
