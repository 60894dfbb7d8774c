/*
 * Finds the text row's views in source by id and stores them in the holder's fields.
 */
package com.quavivan.screen.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class TextMessageViewHolder_ViewBinding implements Unbinder {
  /**
   * A required view that is missing or of another type makes findRequiredViewAsType throw, naming
   * the field. The date view is optional and stays null when the layout lacks it.
   */
  public TextMessageViewHolder_ViewBinding(TextMessageViewHolder target, View source) {
    target.mMessageLayout = Utils.findRequiredViewAsType(source, R.id.message_layout, "field 'mMessageLayout'", LinearLayout.class);
    target.mDateTextView = Utils.findOptionalViewAsType(source, R.id.date_text_view, "field 'mDateTextView'", TextView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
    target.mNumberTextView = Utils.findRequiredViewAsType(source, R.id.number_text_view, "field 'mNumberTextView'", TextView.class);
    target.mMessageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'mMessageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
