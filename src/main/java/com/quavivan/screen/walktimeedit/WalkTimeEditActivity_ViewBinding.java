/*
 * Connects the walk-time edit layout to `WalkTimeEditActivity`. It fills the three view fields and
 * routes four clickable views to the activity's click methods. The binding is done once in the
 * constructor, and `unbind()` leaves everything in place.
 */
package com.quavivan.screen.walktimeedit;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class WalkTimeEditActivity_ViewBinding implements Unbinder {

  public WalkTimeEditActivity_ViewBinding(final WalkTimeEditActivity target, View source) {
    // `findRequiredViewAsType` throws if the id is absent from the layout. The quoted text names
    // the field in that error.
    target.mStartTextView = Utils.findRequiredViewAsType(source, R.id.startText, "field 'mStartTextView'", TextView.class);
    target.mEndTextView = Utils.findRequiredViewAsType(source, R.id.endText, "field 'mEndTextView'", TextView.class);
    View view;
    // A single lookup serves both the field and the listener for `clear`.
    view = Utils.findRequiredView(source, R.id.clearButton, "field 'mClearButton' and method 'clear'");
    target.mClearButton = Utils.castView(view, R.id.clearButton, "field 'mClearButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
    // The start and end ids are only click targets here. The texts that show the times are the
    // separate `startText` and `endText` views.
    view = Utils.findRequiredView(source, R.id.start, "method 'showStart'");
    // `DebouncingOnClickListener` drops a further click that arrives before the first one has been
    // handled, which keeps fast taps from opening two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.showStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end, "method 'showEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.showEnd();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  /**
   * Listeners and fields stay attached after unbinding.
   */
  public void unbind() {
  }
}
