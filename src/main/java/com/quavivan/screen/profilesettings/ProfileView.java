/*
 * Declares the callbacks ProfilePresenter makes into its screen: rendering the account and
 * tracking state, showing dialogs and opening other screens. ProfileFragment implements it, and
 * ScreenView supplies the showError and disposeOnDestroy calls the presenter also uses.
 */
package com.quavivan.screen.profilesettings;

import app.model.Account;
import app.ui.view.ScreenView;

public interface ProfileView extends ScreenView {
    void showInfinitySubscriptionWarning();
    void openPrivacyPolicy();
    void openPay();
    void showProfileStatus(Account account);
    void stopRefreshing(boolean isSuccess);
    void setTrackingMode(int mode);
    void setTrackerVisible(boolean visible);
    void setTrackingSwitch(boolean isEnabledTracking);
    void showTrackingModeDialog();
    void setTrackingEnabled(boolean enabled);
    void openSupport();

    void setMainTrackingActive(boolean allowTracking);

    void openObservers();

    void openObserverCode();

    void openProfileEdit();
}
