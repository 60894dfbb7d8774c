package com.quavivan.screen.history;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a;
import butterknife.a.b;

import com.quavivan.R;

/**
 * Binds the three views and wires the event button's click to showEvents. The button id serves
 * both the field and the click.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    target.mPositionsLayout = b.c(source, R.id.positionsLayout, "field 'mPositionsLayout'", FrameLayout.class);
    target.mContainer = b.c(source, R.id.container, "field 'mContainer'", FrameLayout.class);
    View view = b.a(source, R.id.eventButton, "field 'mEventTextView' and method 'showEvents'");
    target.mEventTextView = b.a(view, R.id.eventButton, "field 'mEventTextView'", TextView.class);
    view.setOnClickListener(new a() {
      @Override public void a(View p0) {
        target.showEvents();
      }
    });
  }
}
