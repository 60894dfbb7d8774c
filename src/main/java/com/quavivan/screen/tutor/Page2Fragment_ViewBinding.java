/*
 * Fills Page2Fragment's mLogo with the ImageView whose id is logo. The quoted text names that
 * field in the error raised when the view is missing.
 */
package com.quavivan.screen.tutor;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class Page2Fragment_ViewBinding implements Unbinder {
    public Page2Fragment_ViewBinding(Page2Fragment target, View source) {
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
