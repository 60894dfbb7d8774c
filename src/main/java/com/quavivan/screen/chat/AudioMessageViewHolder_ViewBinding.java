/*
 * Finds each view field of AudioMessageViewHolder by its id in the given view and assigns it;
 * ButterKnife.bind in the holder's constructor runs this. findRequiredViewAsType throws when an id
 * is missing or the view has another type, so the layout must contain all eight views. unbind does
 * nothing, so the fields keep their views afterwards.
 */
package com.quavivan.screen.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AudioMessageViewHolder_ViewBinding implements Unbinder {

    public AudioMessageViewHolder_ViewBinding(AudioMessageViewHolder target, View view) {
        // The quoted field name is used only in the error message when the lookup fails.
        target.mMessageLayout = Utils.findRequiredViewAsType(view, R.id.message, "field 'mMessageLayout'", LinearLayout.class);
        target.mPlayLayout = Utils.findRequiredViewAsType(view, R.id.play_layout, "field 'mPlayLayout'", LinearLayout.class);
        target.mPlay = Utils.findRequiredViewAsType(view, R.id.play, "field 'mPlay'", ImageView.class);
        target.mSeekBar = Utils.findRequiredViewAsType(view, R.id.seekBar, "field 'mSeekBar'", SeekBar.class);
        target.mTime = Utils.findRequiredViewAsType(view, R.id.time, "field 'mTime'", TextView.class);
        target.mDateTextView = Utils.findRequiredViewAsType(view, R.id.date_text_view, "field 'mDateTextView'", TextView.class);
        target.mNameTextView = Utils.findRequiredViewAsType(view, R.id.name_text_view, "field 'mNameTextView'", TextView.class);
        target.mNumberTextView = Utils.findRequiredViewAsType(view, R.id.number_text_view, "field 'mNumberTextView'", TextView.class);
    }

    @Override
    public void unbind() {
    }

}
