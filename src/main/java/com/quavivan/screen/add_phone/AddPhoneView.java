/*
 * Screen contract the add-phone presenter drives: step switching, Prev visibility, scanner launch,
 * code display and success.
 */
package com.quavivan.screen.add_phone;

import app.ui.view.ScreenView;

public interface AddPhoneView extends ScreenView {
    void onAddSuccess();

    void selectStep(int step);

    void setPrevVisible(boolean visible);

    void openScanner();

    void setCodeText(String code);
}
