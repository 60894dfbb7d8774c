/*
 * Fills a ValueItem's view fields by id from the row view. The text, value and content lookups are
 * required and fail binding if a view is absent or of another type. The image lookup is optional
 * and leaves mImageView null when the layout lacks it.
 */
package com.quavivan.screen.watchsettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class ValueItem_ViewBinding implements Unbinder {
  public ValueItem_ViewBinding(ValueItem target, View view) {
    target.mTextView = Utils.findRequiredViewAsType(view, R.id.text, "field 'mTextView'", TextView.class);
    target.mValueText = Utils.findRequiredViewAsType(view, R.id.value, "field 'mValueText'", TextView.class);
    target.mImageView = Utils.findOptionalViewAsType(view, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mContent = Utils.findRequiredViewAsType(view, R.id.content, "field 'mContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
