/*
 * Fills WalktimeItem's content container and value label by id. Either lookup raises an error
 * naming its field when the layout lacks that view or holds one of another type.
 */
package com.quavivan.screen.walktime;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class WalktimeItem_ViewBinding implements Unbinder{
    public WalktimeItem_ViewBinding(WalktimeItem target, View source) {
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
        target.mValue = Utils.findRequiredViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
