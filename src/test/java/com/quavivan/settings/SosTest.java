/*
 * Walks one SOS slot from empty to saved to cleared, moving between the numbers list and the input
 * screen by hand. The intent the list starts is replayed into a new SosInputActivity, and the
 * editor's result intent is handed back with receiveResult, which is what makes the list redraw.
 * After each save, the last command sent to the watch is compared as exact JSON text.
 */
package com.quavivan.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.sos.SosInputActivity;
import com.quavivan.screen.sos.SosNumbersActivity;
import com.quavivan.widget.PhoneNumberView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.model.SosSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** SOS numbers, each slot sent as {"phone": dial code + number, "country": iso} JSON. */
public class SosTest extends SettingsTestBase {

    private static String value(RecyclerView rv, int pos) {
        // Reads the value text of a bound row, which must already be laid out.
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void slotIsSavedAsJsonShownAndCleared() throws Exception {
        String watch = newWatch(false);
        SosNumbersActivity list = start(SosNumbersActivity.class, withChild(watch));
        RecyclerView rv = list.findViewById(R.id.rv_sos);
        String none = list.getString(R.string.watch_sos_no_number);
        // Waits until at least three slots are bound and the second shows the no-number text.
        waitFor(() -> rv.findViewHolderForAdapterPosition(2) != null && none.equals(value(rv, 1)));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent input = nextStarted(list);
        // Position 1 is the slot "sos2".
        assertEquals("sos2", input.getStringExtra("sos"));
        SosInputActivity editor = start(SosInputActivity.class, input);
        PhoneNumberView number = editor.findViewById(R.id.phone_number_input);
        // An empty number is refused with a toast, and the screen stays open.
        editor.findViewById(R.id.saveButton).performClick();   // empty: refused
        assertEquals(editor.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        waitFor(() -> true);   // lets the save button take taps again
        number.setCountry("ru");
        number.getmPhoneNumber().setText("9161234567");
        editor.findViewById(R.id.saveButton).performClick();
        waitFor(editor::isFinishing);
        // The phone is the dial code followed by the number, with the country kept beside it. The
        // first slot stays unset.
        assertEquals("set sos2={\"phone\":\"79161234567\",\"country\":\"ru\"}", last(watch));
        SosSettings saved = api().getSosPhones(watch).blockingFirst().getData();
        assertEquals("79161234567", saved.getSecondSos().getPhone());
        assertNull(saved.getFirstSos());

        shadowOf(list).receiveResult(input, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        // Shown formatted with the dial code and separators.
        waitFor(() -> "+7 916 123-45-67".equals(value(rv, 1)));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent again = nextStarted(list);
        SosInputActivity clearer = start(SosInputActivity.class, again);
        assertEquals("9161234567", ((PhoneNumberView) clearer.findViewById(R.id.phone_number_input)).getPhone());
        clearer.findViewById(R.id.clearButton).performClick();
        waitFor(clearer::isFinishing);
        // Clearing sends both fields as empty strings.
        assertEquals("set sos2={\"phone\":\"\",\"country\":\"\"}", last(watch));
        shadowOf(list).receiveResult(again, Activity.RESULT_OK, shadowOf(clearer).getResultIntent());
        waitFor(() -> none.equals(value(rv, 1)));
    }

    private static String last(String watch) {
        // Throws if the server has recorded no command for the watch.
        java.util.List<String> c = server.commands(watch);
        return c.get(c.size() - 1);
    }
}
