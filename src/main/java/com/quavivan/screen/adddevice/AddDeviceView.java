/*
 * Operations AddDevicePresenter calls on the wizard screen. They cover step and navigation
 * control, reading and setting the entered phone, id and name, and starting the scanner and the
 * contact picker.
 */
package com.quavivan.screen.adddevice;

import com.quavivan.widget.PhoneNumberView;

import app.ui.view.ScreenView;

public interface AddDeviceView extends ScreenView {
    void finishWithResult();

    void onStepChanged(int step);

    String getDeviceName();

    String getDeviceIdText();

    void setDeviceId(String deviceId);

    void setPrevVisible(boolean visible);

    void setNextLabel(int label);

    void setNavigationVisible(boolean visible);

    PhoneNumberView getPhoneNumberView();

    void setPhoneNumber(String phoneNumber);

    void showError(String error);

    void openScanner();

    void pickContact();

    void hideSetupButton();


}
