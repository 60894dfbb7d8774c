package com.quavivan.screen.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

/**
 * Fills PlaceVisitViewHolder's views from the item view by resource id. The line_icon, top and
 * bottom ids are the same ones the alert row binding uses.
 */
public class PlaceVisitViewHolder_ViewBinding implements Unbinder {
    public PlaceVisitViewHolder_ViewBinding(PlaceVisitViewHolder target, View source) {
        target.mNameTextView = b.c(source, R.id.placeName, "field 'mNameTextView'", TextView.class);
        // placeAddress is the view the address binder later writes into.
        target.mPlaceAddress = b.c(source, R.id.placeAddress, "field 'mPlaceAddress'", TextView.class);
        target.mPlaceTime = b.c(source, R.id.placeTime, "field 'mPlaceTime'", TextView.class);
        target.mPlaceDuration = b.c(source, R.id.placeDuration, "field 'mPlaceDuration'", TextView.class);
        target.mLineIcon = b.c(source, R.id.line_icon, "field 'mLineIcon'", ImageView.class);
        target.mTopFrame = b.c(source, R.id.top, "field 'mTopFrame'", FrameLayout.class);
        target.mBottomFrame = b.c(source, R.id.bottom, "field 'mBottomFrame'", FrameLayout.class);
    }
}
