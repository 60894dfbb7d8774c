/*
 * Fills all six view fields of a WalktimeHolder from its row view by id and type. Each lookup is
 * required: if an id is absent or its view has another type, the quoted field name appears in the
 * error. The row layout must therefore contain the ids text, firstValue, secondValue, imageView,
 * content and remove.
 */
package com.quavivan.screen.walktime;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class WalktimeHolder_ViewBinding implements Unbinder{
    public WalktimeHolder_ViewBinding(WalktimeHolder target, View source) {
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
        target.mFirstValue = Utils.findRequiredViewAsType(source, R.id.firstValue, "field 'mFirstValue'", TextView.class);
        target.mSecondValue = Utils.findRequiredViewAsType(source, R.id.secondValue, "field 'mSecondValue'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        target.mRemove = Utils.findRequiredViewAsType(source, R.id.remove, "field 'mRemove'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
