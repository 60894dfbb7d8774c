/*
 * Wraps a header row and keeps its title TextView, found once by the id text, so the adapter can
 * set each section title on every rebind without searching the view again.
 */
package com.quavivan.screen.watchsettings;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class HeaderHolder extends BaseViewHolder {
    private TextView titleView;

    public HeaderHolder(Context context, View itemView) {
        super(itemView);
        this.titleView = (TextView)itemView.findViewById(R.id.text);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
