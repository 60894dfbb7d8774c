/*
 * Drives the watch phone book (WatchContatcsBookActivity) and its add/edit screen
 * (AddContactActivity) and checks the contact list the server holds after each action. Tests add,
 * edit and delete a contact, strip a picked number's dial code, retry a save after an
 * authorization failure, and refuse bad input or an eleventh contact. The book and the editor are
 * separate activities, so each result is passed back to the book by hand before its list is
 * checked.
 */
package com.quavivan.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavivan.R;
import com.quavivan.screen.addcontact.AddContactActivity;
import com.quavivan.screen.watchcontacts.WatchContatcsBookActivity;
import com.quavivan.widget.PhoneNumberView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.model.Contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's phone book (whole list sent as contacts_list JSON), number check, at most 10. */
public class ContactsTest extends SettingsTestBase {

    /**
     * Reads the list straight from the server, so checks do not depend on what the book shows.
     */
    private List<Contact> contacts(String watch) {
        return api().getDeviceContacts(watch).blockingFirst().getData();
    }

    /**
     * Waits until the list holds the expected count and the refresh spinner has stopped, so
     * assertions never run mid-load.
     */
    private WatchContatcsBookActivity book(String watch, int count) throws Exception {
        WatchContatcsBookActivity book = start(WatchContatcsBookActivity.class, withChild(device(watch)));
        RecyclerView rv = book.findViewById(R.id.rv_parents);
        waitFor(() -> rv.getAdapter().getItemCount() == count && !((android.support.v4.widget.SwipeRefreshLayout)
                book.findViewById(R.id.swipe_container)).isRefreshing());
        return book;
    }

    /**
     * Fills the form with a national number and a country, then presses add; the activity is
     * returned without waiting, so callers check a toast or isFinishing.
     */
    private AddContactActivity fill(Intent intent, String name, String country, String number) {
        AddContactActivity add = start(AddContactActivity.class, intent);
        ((EditText) add.findViewById(R.id.nameEdit)).setText(name);
        PhoneNumberView phone = add.findViewById(R.id.phone_number_input);
        phone.setCountry(country);
        phone.getmPhoneNumber().setText(number);
        add.findViewById(R.id.addButton).performClick();
        return add;
    }

    @Test
    public void contactIsAddedEditedAndRemoved() throws Exception {
        String watch = newWatch(false);
        WatchContatcsBookActivity book = book(watch, 0);
        book.findViewById(R.id.addContact).performClick();
        Intent add = nextStarted(book);
        // Position -1 marks a new contact rather than an edit of an existing row.
        assertEquals(-1, add.getIntExtra("position", 0));
        AddContactActivity adder = fill(add, "Mum", "ru", "9161234567");
        waitFor(adder::isFinishing);
        // The server stores the dial code joined to the national number: 7 plus 9161234567 gives
        // 79161234567.
        assertEquals("79161234567", contacts(watch).get(0).getPhone());
        assertEquals("ru", contacts(watch).get(0).getCountry());

        // Robolectric does not return the editor's result by itself, so it is delivered here to
        // make the book reload.
        shadowOf(book).receiveResult(add, android.app.Activity.RESULT_OK, new Intent());
        RecyclerView rv = book.findViewById(R.id.rv_parents);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The row shows the stored number formatted as +7 916 123-45-67.
        assertEquals("+7 916 123-45-67", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contactNumber)).getText().toString());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = nextStarted(book);
        AddContactActivity editor = start(AddContactActivity.class, edit);
        assertEquals("Mum", ((EditText) editor.findViewById(R.id.nameEdit)).getText().toString());
        // The editor shows only the national part, without the dial code.
        assertEquals("9161234567", ((PhoneNumberView) editor.findViewById(R.id.phone_number_input)).getPhone());
        ((EditText) editor.findViewById(R.id.nameEdit)).setText("Mother");
        editor.findViewById(R.id.addButton).performClick();
        waitFor(editor::isFinishing);
        // Editing replaces the contact; the list still holds one entry.
        assertEquals(1, contacts(watch).size());
        assertEquals("Mother", contacts(watch).get(0).getName());

        shadowOf(book).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent());
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null
                && "Mother".equals(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contactName)).getText().toString()));
        // A long click asks for confirmation; the positive button deletes.
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> contacts(watch).isEmpty() && rv.getAdapter().getItemCount() == 0);
        // An empty book shows the no-data view.
        assertEquals(android.view.View.VISIBLE, book.findViewById(R.id.fl_no_data).getVisibility());
    }

    @Test
    public void aPickedNumberLosesOnlyALeadingDialCode() {
        AddContactActivity add = start(AddContactActivity.class, new Intent());
        PhoneNumberView phone = add.findViewById(R.id.phone_number_input);
        phone.setCountry("ru");
        // A picked number starting with the country's dial code loses it: 79161234567 becomes
        // 9161234567, while 9161234567 is kept whole.
        add.showPhoneNumber("79161234567");   // as the contact picker hands it on
        assertEquals("9161234567", phone.getPhone());
        add.showPhoneNumber("9161234567");
        assertEquals("9161234567", phone.getPhone());
    }

    @Test
    public void anAddSavedAgainAfterAFailureIsStoredOnceAndAFailedLoadEndsTheSpinner() throws Exception {
        String watch = newWatch(false);
        WatchContatcsBookActivity book = book(watch, 0);
        book.findViewById(R.id.addContact).performClick();
        Intent add = nextStarted(book);
        // The reopen intent is built now, before the password is broken, and reused at the end.
        Intent reopen = withChild(device(watch));
        storage().savePassword("wrong");   // the server now answers 401
        AddContactActivity adder = fill(add, "Mum", "ru", "9161234567");
        // The failed save shows server_error and leaves the screen open for another try.
        waitFor(() -> adder.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        storage().savePassword(password);
        adder.findViewById(R.id.addButton).performClick();
        waitFor(adder::isFinishing);
        // Pressing add again after the failure stores the contact once, not twice.
        assertEquals(1, contacts(watch).size());

        storage().savePassword("wrong");
        WatchContatcsBookActivity failed = start(WatchContatcsBookActivity.class, reopen);
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) failed.findViewById(R.id.swipe_container)).isRefreshing());
        // A failed load still stops the spinner and shows the no-data view.
        assertEquals(android.view.View.VISIBLE, failed.findViewById(R.id.fl_no_data).getVisibility());
    }

    @Test
    public void invalidNumbersAreRefusedAndTheBookHoldsAtMostTen() throws Exception {
        String watch = newWatch(false);
        WatchContatcsBookActivity book = book(watch, 0);
        book.findViewById(R.id.addContact).performClick();
        Intent add = nextStarted(book);
        AddContactActivity adder = fill(add, "Mum", "ru", "12345");
        // Validation needs no server, so the toast is there right after the click: a five-digit
        // number is refused.
        assertEquals(adder.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        // fill starts a new AddContactActivity each time; an empty name is refused with
        // login_name_empty.
        adder = fill(add, "", "ru", "9161234567");
        assertEquals(adder.getString(R.string.login_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(adder.isFinishing());
        assertTrue(contacts(watch).isEmpty());

        // Ten contacts, 79161234560 to 79161234569, are written straight through the API to reach
        // the limit.
        JsonArray ten = new JsonArray();
        for (int i = 0; i < 10; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("phone", "7916123456" + i);
            c.addProperty("country", "ru");
            c.addProperty("name", "C" + i);
            ten.add(c);
        }
        assertTrue(api().updateDeviceContacts(watch, ten.toString(), "1").blockingFirst().isSuccess());
        WatchContatcsBookActivity full = book(watch, 10);
        full.findViewById(R.id.addContact).performClick();
        // With ten contacts the add button starts nothing and shows watch_max_contacts instead.
        assertNull(nextStarted(full));
        assertEquals(full.getString(R.string.watch_max_contacts), ShadowToast.getTextOfLatestToast());
    }
}
