package app.listener;

import app.model.Contact;

public interface ContactListener {

    /**
     * Both callbacks receive the contact object itself, not its index.
     */
    void onContactSelected(Contact contact);

    void onContactRemoved(Contact contact);
}
