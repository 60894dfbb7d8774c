/*
 * Fills the ChatActivity view fields by looking up each resource id in the given source view. Each
 * lookup fails with an error if the view is missing or has another type.
 */
package com.quavivan.screen.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class ChatActivity_ViewBinding implements Unbinder {
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        // The description string names the field in the error message if the lookup fails.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mMessageEditText = Utils.findRequiredViewAsType(source, R.id.message_edit_text, "field 'mMessageEditText'", EditText.class);
        target.mSendImageView = Utils.findRequiredViewAsType(source, R.id.send_image_view, "field 'mSendImageView'", ImageView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'mFrameLayout'",FrameLayout.class);
        target.mSendContainer = Utils.findRequiredViewAsType(source, R.id.message_view,"field 'mSendContainer'", FrameLayout.class);
    }

    /**
     * Does nothing, so the bound fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
