/*
 * Looks up the row's time, period text and switch views by resource id and casts them into the
 * holder's fields, throwing if any is absent.
 */
package com.quavivan.screen.alarms;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AlarmViewHolder_ViewBinding implements Unbinder {
  public AlarmViewHolder_ViewBinding(AlarmViewHolder target, View source) {
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTextView'", TextView.class);
    target.mValueText = Utils.findRequiredViewAsType(source, R.id.period, "field 'mValueText'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'mSwitch'", Switch.class);
  }

  /**
   * Nothing is released here, so the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
