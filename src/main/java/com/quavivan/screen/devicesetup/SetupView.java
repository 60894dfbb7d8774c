/*
 * Callbacks SetupPresenter uses to drive the setup screen: moving between steps, setting the
 * operator label, sending SMS, closing, and handing over subscriptions.
 */
package com.quavivan.screen.devicesetup;

import app.ui.view.ScreenView;

public interface SetupView extends ScreenView {

    void openOperators();

    void setOperatorText(String title);

    void goToStep(int step);

    void sendSms(String countryCode, String number, String body, boolean auto);

    void finish();

    void addDisposable(io.reactivex.disposables.Disposable disposable);
}
