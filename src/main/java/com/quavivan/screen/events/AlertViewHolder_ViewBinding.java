/*
 * Looks up each view an AlertViewHolder binds by its resource id in the item view and assigns it
 * to the matching field. ButterKnife.bind in the holder's constructor finds this class by its name
 * and calls this constructor.
 */
package com.quavivan.screen.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AlertViewHolder_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType fails if a view is absent or of another type, and the quoted field
     * name appears in that failure.
     */
    public AlertViewHolder_ViewBinding(AlertViewHolder target, View source) {
        target.mAlertTextView = Utils.findRequiredViewAsType(source, R.id.alertTitle, "field 'mAlertTextView'", TextView.class);
        target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.alertText, "field 'mAddressTextView'", TextView.class);
        target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.alertTime, "field 'mTimeTextView'", TextView.class);
        target.mLineIcon = Utils.findRequiredViewAsType(source, R.id.line_icon, "field 'mLineIcon'", ImageView.class);
        target.mTopFrame = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTopFrame'", FrameLayout.class);
        target.mBottomFrame = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottomFrame'", FrameLayout.class);
    }

    /**
     * Nothing is cleared here, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
