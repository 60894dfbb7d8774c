/*
 * Callbacks that the sleep time presenter uses to show pickers, set the two time labels and close
 * the screen.
 */
package com.quavivan.screen.sleeptime;

import app.ui.view.ScreenView;

public interface SleepTimeView extends ScreenView {
  void showStartPicker(SleepTimePresenter.TimePickerFragment picker);

  void setStartText(String time);

  void showEndPicker(SleepTimePresenter.TimePickerFragment picker);

  void setEndText(String time);

  void finish();
}
