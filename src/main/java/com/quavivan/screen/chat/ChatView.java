package com.quavivan.screen.chat;

import android.content.Context;

import app.model.Message2;
import app.ui.view.ScreenView;

import java.util.List;

/**
 * Implemented by the chat screen. ChatPresenter posts network callbacks to the main looper before
 * calling these methods.
 */
public interface ChatView extends ScreenView {
    void showMessages(List<Message2> messages);
    void onAudioMessageClicked(AudioMessageViewHolder holder, Message2 message, boolean keepPlaying);
    void onMessageSent(Message2 message, boolean scroll);
    boolean isMessagePlaying(Message2 message);
    void seekTo(int position);
    void onMessageLongClicked(Message2 message);
    void vibrate();
    long getPlaybackDuration();
    void confirmAudioSend(String audioFile);
    Context getContext();
    void openParticipants();

    void onTextMessageSent();
}
