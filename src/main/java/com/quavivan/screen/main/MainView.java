package com.quavivan.screen.main;

import app.model.Device;
import app.ui.view.ScreenView;

/**
 * Implemented by MainActivity and driven by MainPresenter.
 */
public interface MainView extends ScreenView {
    /**
     * Получаем от google token ID который используем для взаимодействия устройства с push сообщением
     */
    void registerPushToken();


    void openSupportEmail();

    void updateLanguage();

    /**
     * checkLogin calls this with true.
     */
    void logout(boolean startLogin);

    void startLocationService();

    void hideAlarmButton();

    void showAlarmDialog();

    void showProfile();

    void showAlarmButton();

    void showTrackerDialog();

    void selectChild(String childId);

    void openChat(Device device);
}
