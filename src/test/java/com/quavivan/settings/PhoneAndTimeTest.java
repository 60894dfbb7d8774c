/*
 * Covers the watch phone editor in both of its modes, chosen by the MAIN_PHONE extra, and the time
 * zone and language screen. Each test edits views, taps save, waits for the activity to finish and
 * then reads the values back through the API, so saves are checked at the server rather than in
 * the views. The phone values show the editor splitting a stored number into a country and a
 * national part: 79161112233 is stored, and 9161112233 is shown on reopening.
 */
package com.quavivan.settings;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.quavivan.R;
import com.quavivan.screen.devicephone.PhoneEditActivity;
import com.quavivan.screen.devicetime.TimeAndLanguageActivity;
import com.quavivan.widget.PhoneNumberView;

import org.junit.Test;

import app.model.LocaleSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch's SIM phone and centre phone, and its time zone and language. */
public class PhoneAndTimeTest extends SettingsTestBase {

    /**
     * true edits the watch's SIM phone and false its centre phone, as the tests below use it.
     */
    private PhoneEditActivity phoneEditor(String watch, boolean mainPhone) {
        Intent i = withChild(device(watch));
        i.putExtra("MAIN_PHONE", mainPhone);
        return start(PhoneEditActivity.class, i);
    }

    @Test
    public void watchPhoneAndCentrePhoneAreSavedAndTheCentrePhoneCleared() throws Exception {
        String watch = newWatch(false);

        PhoneEditActivity main = phoneEditor(watch, true);
        PhoneNumberView number = main.findViewById(R.id.phone_number_input);
        // The preset SIM 79160000001 from newWatch appears without its dial code.
        assertEquals("9160000001", number.getPhone());
        number.getmPhoneNumber().setText("9161112233");
        main.findViewById(R.id.saveButton).performClick();
        waitFor(main::isFinishing);
        assertEquals("79161112233", settings(watch).getPhone());   // stored with its dial code, as the editor reads it back
        assertEquals("ru", settings(watch).getPhoneCountry());
        assertEquals("+79161112233", device(watch).getFormattedCallPhone());
        // A fresh editor reads the saved number back and shows only the national part.
        assertEquals("9161112233", ((PhoneNumberView) phoneEditor(watch, true).findViewById(R.id.phone_number_input)).getPhone());

        PhoneEditActivity centre = phoneEditor(watch, false);
        number = centre.findViewById(R.id.phone_number_input);
        // The country is picked before the digits are typed, since the stored value is dial code
        // plus number.
        number.setCountry("ru");
        number.getmPhoneNumber().setText("9035554433");
        centre.findViewById(R.id.saveButton).performClick();
        waitFor(centre::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(centre).getResultCode());
        assertEquals("79035554433", settings(watch).getCenterUserPhone().getPhone());

        PhoneEditActivity again = phoneEditor(watch, false);
        assertEquals("9035554433", ((PhoneNumberView) again.findViewById(R.id.phone_number_input)).getPhone());
        // Clearing removes the centre phone at the server and sends the watch the command recorded
        // as "set center=null".
        again.findViewById(R.id.clearButton).performClick();
        waitFor(again::isFinishing);
        assertNull(settings(watch).getCenterUserPhone());
        assertTrue(server.commands(watch).contains("set center=null"));
    }

    @Test
    public void aOneDigitDialCodeTypedInPicksItsCountry() throws Exception {
        String watch = newWatch(false);
        PhoneEditActivity main = phoneEditor(watch, true);
        PhoneNumberView number = main.findViewById(R.id.phone_number_input);
        ((EditText) main.findViewById(R.id.countryCode)).setText("+1");
        number.getmPhoneNumber().setText("2025550123");
        main.findViewById(R.id.saveButton).performClick();
        waitFor(main::isFinishing);
        assertEquals("12025550123", settings(watch).getPhone());
        assertEquals("us", settings(watch).getPhoneCountry());
    }

    @Test
    public void timeZoneAndLanguageLoadAndSave() throws Exception {
        String watch = newWatch(false);
        // Language 4 and offset -5.0 are stored first, so the screen has to load values other than
        // its defaults.
        assertTrue(api().setLanguageTimezone(watch, "4", "-5.0").blockingFirst().isSuccess());

        TimeAndLanguageActivity a = start(TimeAndLanguageActivity.class, withChild(device(watch)));
        Spinner lang = a.findViewById(R.id.lang_spinner), tz = a.findViewById(R.id.time_spinner);
        waitFor(() -> lang.getSelectedItemPosition() == 3 && tz.getSelectedItemPosition() == 34);   // Spanish = 4, GMT-05:00

        // Selecting positions 1 and 18 must save language 1 and a zone of 3 hours, the values
        // asserted below.
        lang.setSelection(1);
        tz.setSelection(18);   // GMT+03:00
        ((Button) a.findViewById(R.id.save)).performClick();
        waitFor(a::isFinishing);
        LocaleSettings saved = api().getLanguageTimezone(watch).blockingFirst().getData();
        assertEquals(1, saved.getLanguage());
        assertEquals(3f, saved.getTimeZone(), 0f);
    }
}
