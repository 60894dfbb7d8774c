/*
 * Shows one text chat message: its text, its date, the sender's name and number, and a bubble
 * background. The background depends on the item view's tag and the corner code. bindMessage calls
 * bindNames, and bindNames leaves the name views untouched for the current user's own messages.
 */
package com.quavivan.screen.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;

import app.model.ChatMessage;
import app.util.DateUtil;
import app.util.PhoneFormatter;

import java.util.Date;

public class TextMessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * When the message's sender id equals this, bindNames leaves the name and number as they were.
     * The adapter sets it through setCurrentUserId.
     */
    private String currentUserId = "";

    @BindView(R.id.date_text_view)
    TextView mDateTextView;
    @BindView(R.id.message_text_view)
    TextView mMessageTextView;
    @BindView(R.id.message_layout)
    LinearLayout mMessageLayout;
    @BindView(R.id.name_text_view)
    TextView mNameTextView;
    @BindView(R.id.number_text_view)
    TextView mNumberTextView;

    public TextMessageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Clears the layout's padding on the name and number views.
        mNameTextView.setPadding(0, 0, 0, 0);
        mNumberTextView.setPadding(0, 0, 0, 0);
    }

    public void bindNames(ChatMessage message) {
        // The current user's own messages keep whatever name and number the views already hold.
        if (message.getSenderId().equals(currentUserId)) {
            return;
        }
        if (message.getSenderName() != null && message.getSenderName().length() > 0) {
            mNameTextView.setText(message.getSenderName());
        }else {
            // Without a sender name, the sender is labeled as the child when the sender id equals
            // the message's user id, and as the parent otherwise.
            mNameTextView.setText(
                    message.getSenderId().equals(message.getUserId())
                            ? mNameTextView.getResources().getString(R.string.user_type_child)
                            : mNameTextView.getResources().getString(R.string.user_type_parent)
            );
        }

        String text = "";
        // The child's own messages show the watch label instead of a number. Others show the phone
        // number formatted with the upper-cased country code, and the text is empty when no
        // country is known.
        if(message.getSenderId().equals(message.getUserId())) {
            text = mNameTextView.getResources().getString(R.string.device_type_watch);
        }else if(message.getSenderId() != null && message.getSenderPhoneCountry() != null) {
            text = PhoneFormatter.formatPhone(message.getSenderId(), message.getSenderPhoneCountry().toUpperCase());
        }
        mNumberTextView.setText(text);
    }

    public void bindMessage(ChatMessage message, Integer corner) {
        // Any type other than "text" returns before any view is changed.
        if(!message.getType().equals("text")) return;
        mMessageTextView.setText(message.getText());

        if (mDateTextView != null) {
            Date date = DateUtil.fromUnixSecondsBoxed(message.getDate());
            mDateTextView.setText(DateUtil.formatSmart(date));
        }

        bindNames(message);

        int resource;

        // A tag of 1 picks the gray bubble set, and any other tag picks the "my" set.
        if(itemView.getTag().equals(1)) {
            // Corner codes: 1 picks the last-in-group shape, 2 the middle one, 3 the first one,
            // and any other value a single bubble.
            switch (corner) {
                case 1:
                    resource = R.drawable.message_gray_last_selector;
                    break;
                case 2:
                    resource = R.drawable.message_gray_middle_selector;
                    break;
                case 3:
                    resource = R.drawable.message_gray_first_selector;
                    break;
                default:
                    resource = R.drawable.message_gray_single_selector;
                    break;
            }
        }
        else {
            switch (corner) {
                case 1:
                    resource = R.drawable.message_my_last_selector;
                    break;
                case 2:
                    resource = R.drawable.message_my_middle_selector;
                    break;
                case 3:
                    resource = R.drawable.message_my_first_selector;
                    break;
                default:
                    resource = R.drawable.message_my_single_selector;
                    break;
            }
        }
        mMessageLayout.setBackgroundResource(resource);
    }

    public void setCurrentUserId(String id) {
        currentUserId = id;
    }
}
