package com.quavivan.screen.chat;

import android.content.Context;

import app.model.ChatMessage;
import app.ui.view.ScreenView;

import java.util.List;

/**
 * Implemented by the chat screen. ChatPresenter posts network callbacks to the main looper before
 * calling these methods.
 */
public interface ChatView extends ScreenView {
    void showMessages(List<ChatMessage> messages);
    void onAudioMessageClicked(AudioMessageViewHolder holder, ChatMessage message, boolean isPlaying);
    void onMessageSent(ChatMessage message, boolean isAudio);
    boolean isMessagePlaying(ChatMessage message);
    void scrollTo(int position);
    void onMessageLongClicked(ChatMessage message);
    void restoreScrollPosition();
    long getPlaybackPosition();
    void showToast(String message);
    Context getContext();
    void showContent();

    void onTextMessageSent();
}
