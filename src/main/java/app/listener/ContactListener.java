/*
 * Click and long-click callbacks, each carrying the Contact that was touched.
 */
package app.listener;

import app.model.Contact;

public interface ContactListener {

    void onContactLongClick(Contact contact);

    void onContactClick(Contact contact);
}
