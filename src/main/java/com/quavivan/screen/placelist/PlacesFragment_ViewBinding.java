/*
 * Fills PlacesFragment's app bar field from the given view. The bar must be present and of type
 * AppBar, and unbinding leaves the field as it is.
 */
package com.quavivan.screen.placelist;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.AppBar;

public class PlacesFragment_ViewBinding implements Unbinder {
    public PlacesFragment_ViewBinding(PlacesFragment placesFragment, View source) {
        placesFragment.mAppBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'mAppBar'", AppBar.class);
    }

    @Override
    public void unbind() {
    }
}
