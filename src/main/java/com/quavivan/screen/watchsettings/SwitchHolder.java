/*
 * Holds the views of a settings row with a switch: the title, the gray subtitle, the Switch and
 * the root view. Each is found once by id when the holder is built, and the adapter then rebinds
 * text, checked state and listeners through the getters.
 */
package com.quavivan.screen.watchsettings;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class SwitchHolder extends BaseViewHolder{
    private TextView titleView;
    private TextView subtitleView;
    private Switch switchView;
    private View rootView;
    private ProgressBar progressBar;

    public SwitchHolder(Context context, View itemView){
        super(itemView);
        // The adapter sets a click listener on this root to handle taps on the row outside the
        // switch.
        rootView = itemView;
        titleView = (TextView)itemView.findViewById(R.id.text);
        subtitleView = (TextView)itemView.findViewById(R.id.gray_text);
        switchView = (Switch)itemView.findViewById(R.id.switch1);
        progressBar = (ProgressBar)itemView.findViewById(R.id.progressBar);
        // Hidden on every new holder, and nothing in this class shows it again.
        progressBar.setVisibility(View.GONE);
    }

    public View getRootView() {
        return rootView;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public Switch getSwitchView() {
        return switchView;
    }

    public TextView getTitleView() {
        return titleView;
    }

}
