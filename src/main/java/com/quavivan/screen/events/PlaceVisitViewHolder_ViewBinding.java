/*
 * Resolves the seven views a PlaceVisitViewHolder binds, by resource id in the item view, when the
 * holder's constructor calls ButterKnife.bind. The line icon and the top and bottom frames use the
 * same ids as the alert row, so both layouts must contain them. A lookup fails, naming the field,
 * if a view is absent or of another type. unbind releases nothing.
 */
package com.quavivan.screen.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class PlaceVisitViewHolder_ViewBinding implements Unbinder {
    public PlaceVisitViewHolder_ViewBinding(PlaceVisitViewHolder target, View source) {
        target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.placeName, "field 'mNameTextView'", TextView.class);
        target.mPlaceAddress = Utils.findRequiredViewAsType(source, R.id.placeAddress, "field 'mPlaceAddress'", TextView.class);
        target.mPlaceTime = Utils.findRequiredViewAsType(source, R.id.placeTime, "field 'mPlaceTime'", TextView.class);
        target.mPlaceDuration = Utils.findRequiredViewAsType(source, R.id.placeDuration, "field 'mPlaceDuration'", TextView.class);
        target.mLineIcon = Utils.findRequiredViewAsType(source, R.id.line_icon, "field 'mLineIcon'", ImageView.class);
        target.mTopFrame = Utils.findRequiredViewAsType(source, R.id.top, "field 'mTopFrame'", FrameLayout.class);
        target.mBottomFrame = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottomFrame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
