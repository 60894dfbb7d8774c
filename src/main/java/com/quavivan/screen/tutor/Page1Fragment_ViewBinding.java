/*
 * Finds the logo ImageView and title TextView in the inflated page and stores them in
 * Page1Fragment's fields, reached from ButterKnife.bind(this, view) by class name.
 */
package com.quavivan.screen.tutor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class Page1Fragment_ViewBinding implements Unbinder {
    public Page1Fragment_ViewBinding(Page1Fragment target, View source) {
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.imageView12, "field 'mLogo'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
