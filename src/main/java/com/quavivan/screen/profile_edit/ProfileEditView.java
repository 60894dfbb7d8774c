/*
 * Callbacks that ProfileEditPresenter uses to draw the profile screen, open dialogs, set the
 * result, go to login, close and switch location tracking.
 */
package com.quavivan.screen.profile_edit;

import app.model.Account;
import app.ui.view.ScreenView;

public interface ProfileEditView extends ScreenView {
    void showProfileDetails(Account a, int mapType);

    void showNameEditDialog(Account a);

    void showExitDialog();

    void setResultOk();

    void finish();

    void openLogin();

    void chooseMapType();

    void toggleLocationService(boolean value);
}
