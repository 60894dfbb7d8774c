/*
 * Wraps a remove row and hands out the whole inflated row as its remove view, so a click listener
 * set on it covers the full row.
 */
package com.quavivan.screen.watchsettings;

import android.view.View;

import com.quavivan.screen.base.BaseViewHolder;

public class RemoveHolder extends BaseViewHolder {

    private View removeView;

    public RemoveHolder(View itemView) {
        super(itemView);
        removeView = itemView;
    }

    public View getRemoveView() {
        return removeView;
    }
}
