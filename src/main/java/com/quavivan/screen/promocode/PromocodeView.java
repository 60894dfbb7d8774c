/*
 * Callbacks that the promo code presenter uses to update its screen.
 */
package com.quavivan.screen.promocode;

import app.ui.view.ScreenView;

public interface PromocodeView extends ScreenView {
  void setErrorVisible(boolean visible);

  void showApplied(int count);

  void setSendEnabled(boolean enabled);
}
