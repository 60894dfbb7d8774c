/*
 * Callbacks the chat presenter and rows use: showing lists, send results, playback queries and
 * seeks, long clicks, vibration, send confirmation and navigation, plus a Context for audio
 * directories and the main looper.
 */
package com.quavivan.screen.chat;

import android.content.Context;

import app.model.ChatMessage;
import app.ui.view.ScreenView;

import java.util.List;

public interface ChatView extends ScreenView {
    void showMessages(List<ChatMessage> messages);
    void onAudioMessageClicked(AudioMessageViewHolder holder, ChatMessage message, boolean keepPlaying);
    void onMessageSent(ChatMessage message, boolean scroll);
    boolean isMessagePlaying(ChatMessage message);
    void seekTo(int position);
    void onMessageLongClicked(ChatMessage message);
    void vibrate();
    long getPlaybackDuration();
    void confirmAudioSend(String audioFile);
    Context getContext();
    void openParticipants();

    void onTextMessageSent();
}
