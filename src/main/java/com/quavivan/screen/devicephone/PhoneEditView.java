/*
 * Screen callbacks the phone edit presenter drives, adding phone display, a result signal and
 * clear-button toggling to ScreenView.
 */
package com.quavivan.screen.devicephone;

import app.model.CenterPhone;
import app.ui.view.ScreenView;

public interface PhoneEditView extends ScreenView {
  void showPhone(CenterPhone phone);

  void finishWithResult();

  void showClearButton(boolean show);
}
