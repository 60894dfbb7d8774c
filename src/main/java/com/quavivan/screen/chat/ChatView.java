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
    void onAudioMessageClicked(AudioMessageViewHolder holder, Message2 message, boolean isPlaying);
    void onMessageSent(Message2 message, boolean isAudio);
    boolean isMessagePlaying(Message2 message);
    void scrollTo(int position);
    void onMessageLongClicked(Message2 message);
    void restoreScrollPosition();
    long getPlaybackPosition();
    void showToast(String message);
    Context getContext();
    void showContent();

    void onTextMessageSent();
}
