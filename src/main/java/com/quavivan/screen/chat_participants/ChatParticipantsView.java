/*
 * Callback the participants presenter uses to hand a loaded list to the screen, on top of
 * ScreenView.
 */
package com.quavivan.screen.chat_participants;

import app.model.Observer;
import app.ui.view.ScreenView;

import java.util.List;

public interface ChatParticipantsView extends ScreenView {
  void showParticipants(List<Observer> participants);
}
