/*
 * Callbacks AddContactPresenter uses to drive the add-contact screen, on top of those shared
 * through ScreenView.
 */
package com.quavivan.screen.addcontact;

import app.model.Contact;
import app.ui.view.ScreenView;

interface AddContactView extends ScreenView {
    void onContactSaved();

    void showContact(Contact contact);

    void showPhoneNumber(String phoneNumber);

    void showButtonLabel(int text);
}
