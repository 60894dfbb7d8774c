/*
 * Shows one voice message in the chat list. bind fills in the sender, date and bubble background
 * and shows whether ChatView reports the message as playing. Play state and seeking go through
 * ChatView, which also supplies the track length. While the seek bar moves, its progress becomes a
 * time label, and when the user lets go it becomes a playback position. The item view's tag picks
 * the bubble drawables and icon colour, so it must be an Integer set before binding.
 */
package com.quavivan.screen.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.screen.base.BaseViewHolder;

import app.model.ChatMessage;
import app.util.DateUtil;
import app.util.EventPoster;
import app.util.PhoneFormatter;
import app.util.TimeAgoFormatter;

import java.util.Date;

public class AudioMessageViewHolder extends BaseViewHolder implements SeekBar.OnSeekBarChangeListener {

    private ChatView chatView;
    private String currentUserId;
    @BindView(R.id.message)
    LinearLayout mMessageLayout;
    @BindView(R.id.play_layout)
    LinearLayout mPlayLayout;
    @BindView(R.id.play)
    ImageView mPlay;
    @BindView(R.id.seekBar)
    SeekBar mSeekBar;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.date_text_view)
    TextView mDateTextView;
    @BindView(R.id.name_text_view)
    TextView mNameTextView;
    @BindView(R.id.number_text_view)
    TextView mNumberTextView;
    /**
     * Left null by this class; only the separate member injector assigns it.
     */
    KeyValueStorage mKeyValueStorage;

    public AudioMessageViewHolder(View v, TimeAgoFormatter timeAgoFormatter, ChatView chatView, String currentUserId) {
        super(v);
        ButterKnife.bind(this, v);
        this.currentUserId = currentUserId;

        // Lets touches through at first; each bind then replaces this through showPlaying or
        // showPaused.
        mSeekBar.setOnTouchListener((view, motionEvent) -> false);

        mSeekBar.setOnSeekBarChangeListener(this);

        // Stays hidden until showPlaying makes it visible.
        mTime.setVisibility(View.INVISIBLE);

        this.chatView = chatView;

        // Halves only the right padding and keeps the other three.
        mSeekBar.setPadding(mSeekBar.getPaddingLeft(), mSeekBar.getPaddingTop(), mSeekBar.getPaddingRight() / 2, mSeekBar.getPaddingBottom());

        mNameTextView.setPadding(0, 0, 0, 0);
        mNumberTextView.setPadding(0, 0, 0, 0);
    }

    // Maps the seek bar progress onto the length reported by the player
    private int getPlaybackPosition() {
        // Example: max 100, progress 50 and a duration of 8000 give 0.01 × 50 × 8000 = 4000, which
        // is passed to seekTo in the same units the duration uses.
        double progressPrecision = 1.0d / mSeekBar.getMax();
        double progress = mSeekBar.getProgress();
        double fraction = progress * progressPrecision;
        double soundLength = chatView.getPlaybackDuration();
        return (int) (fraction * soundLength);
    }

    public void bindSender(final ChatMessage message) {

        // Own messages return here, so the name and number views keep whatever text they already
        // had.
        if (message.getSenderId().equals(currentUserId)) {
            return;
        } else if (message.getSenderName() != null && message.getSenderName().length() > 0) {
            mNameTextView.setText(message.getSenderName());
        } else {
            // With no sender name, a sender equal to the message's user id gets the
            // user_type_child text and any other sender gets the user_type_parent text.
            mNameTextView.setText(message.getSenderId().equals(message.getUserId()) ? mNameTextView.getResources().getString(R.string.user_type_child) : mNameTextView.getResources().getString(R.string.user_type_parent));
        }
        if(message.getSenderId().equals(message.getUserId())){
            mNumberTextView.setText(mNameTextView.getResources().getString(R.string.device_type_watch));
        } else {
            // getSenderPhoneCountry must be non-null here, since it is upper-cased before
            // formatting.
            mNumberTextView.setText(PhoneFormatter.formatPhone(message.getSenderId(), message.getSenderPhoneCountry().toUpperCase()));
        }
    }

    public void bind(final ChatMessage message, final Integer bubbleType) {

        // Reset on every bind because holders are reused for other messages.
        mSeekBar.setTag(message.getId());

        Date date = DateUtil.fromUnixSecondsBoxed(message.getDate());
        bindSender(message);
        mDateTextView.setText(DateUtil.formatSmart(date));

        if (chatView.isMessagePlaying(message)) {
            showPlaying(message);
            // A holder rebound while its message plays notifies ChatView again with true; taps
            // pass false instead.
            chatView.onAudioMessageClicked(this, message, true);
        } else {
            showPaused(message);
        }

        mPlayLayout.setOnClickListener(view -> {
            chatView.onAudioMessageClicked(this, message, false);
        });

        // Item tag 3 marks messages from other users; bubbleType picks the bubble shape within a group
        if(itemView.getTag().equals(3)){
            // bubbleType and the item tag must be non-null; unboxing null or calling equals on it
            // throws.
            switch (bubbleType) {
                // 1, 2 and 3 select the last, middle and first bubble shapes; any other value gets
                // the single one.
                case 1:
                    mMessageLayout.setBackgroundResource(R.drawable.message_gray_last_selector);
                    break;
                case 2:
                    mMessageLayout.setBackgroundResource(R.drawable.message_gray_middle_selector);
                    break;
                case 3:
                    mMessageLayout.setBackgroundResource(R.drawable.message_gray_first_selector);
                    break;
                default:
                    mMessageLayout.setBackgroundResource(R.drawable.message_gray_single_selector);
                    break;
            }
        } else {
            // Same mapping as above, using the my_ drawables for every tag other than 3.
            switch (bubbleType) {
                case 1:
                    mMessageLayout.setBackgroundResource(R.drawable.message_my_last_selector);
                    break;
                case 2:
                    mMessageLayout.setBackgroundResource(R.drawable.message_my_middle_selector);
                    break;
                case 3:
                    mMessageLayout.setBackgroundResource(R.drawable.message_my_first_selector);
                    break;
                default:
                    mMessageLayout.setBackgroundResource(R.drawable.message_my_single_selector);
                    break;
            }
        }
    }

    public void showPlaying(ChatMessage message) {
        // The cast unboxes the tag, so a null tag throws; tag 4 gets the white icon and any other
        // tag the orange one.
        mPlay.setImageResource((Integer) itemView.getTag() == 4 ? R.drawable.pause_white : R.drawable.pause_orange);
        // Returning false leaves the touch to the SeekBar, so the user can drag while the message
        // plays.
        mSeekBar.setOnTouchListener((view, motionEvent) -> false);
        mTime.setVisibility(View.VISIBLE);
    }

    public void showPaused(ChatMessage message) {
        mPlay.setImageResource((Integer) itemView.getTag() == 4 ? R.drawable.play_white : R.drawable.play_orange);
        // Returning true consumes every touch, so a paused message's seek bar cannot be dragged.
        mSeekBar.setOnTouchListener((view, motionEvent) -> true);
        mTime.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            seekBar.setProgress(progress);
        }
        try {
            // The duration is divided by 1000 and the result is used as seconds; anything under
            // 1000 gives 0 and the 00:00 label.
            long trackLength = chatView.getPlaybackDuration() / 1000;
            if (trackLength > 0) {
                // Worked in whole numbers: max 100, progress 25 and 8 seconds give 25 × 8 / 100 =
                // 2, shown as "00:02"; from 10 on, the extra zero is dropped.
                float currentLocation = (progress * trackLength) / seekBar.getMax();
                String padding = currentLocation < 10 ? "00:" + "0" : "00:";
                mTime.setText(padding + String.valueOf(Math.round(currentLocation)));
            } else {

                mTime.setText("00:00");
            }
        } catch (Exception ex) {
            // Any failure from ChatView or the formatting shows 00:00 and is not rethrown.
            mTime.setText("00:00");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Seeks only when the finger lifts, not on every progress change.
            chatView.seekTo(getPlaybackPosition());
        } catch (Exception e) {
            // Failures are reported with the exception's message and are not rethrown.
            EventPoster.reportEvent(e.getMessage());
        }
    }
}
