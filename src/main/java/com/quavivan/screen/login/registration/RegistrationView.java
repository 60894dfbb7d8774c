/*
 * Callbacks the registration presenter needs beyond ScreenView: returning the phone or email
 * result and opening the privacy policy.
 */
package com.quavivan.screen.login.registration;

import app.ui.view.ScreenView;

public interface RegistrationView extends ScreenView {
    void finishWithPhone(String phone, String country);

    void finishWithEmail(String email);

    void openPrivacyPolicy();
}
