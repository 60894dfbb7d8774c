/*
 * Looks up the view with id logo as an ImageView and stores it in Page3Fragment's mLogo. A missing
 * or mistyped view fails with that field named.
 */
package com.quavivan.screen.tutor;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class Page3Fragment_ViewBinding implements Unbinder {
    public Page3Fragment_ViewBinding(Page3Fragment target, View source) {
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
