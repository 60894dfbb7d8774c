/*
 * Drives the profile tab of MainActivity and the ProfileEditActivity screen through Robolectric,
 * then checks results both on screen and on the test server reached through api(). The first two
 * tests sign up a fresh phone, open a screen, act on it, and wait for the asynchronous save or
 * reload before asserting. The third test writes hand-built Account objects into storage() to pin
 * down the pay-left text and the StaleChecker outcome, then signs up a lifetime account to show
 * the pay row refusing to open. Each call to nextStarted takes the next activity the screen
 * started, so the tests read it once per click.
 */
package com.quavivan.places;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.DefaultRepository;
import com.quavivan.screen.addplace.AddPlaceActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.pay.PayActivity;
import com.quavivan.screen.profile_edit.ProfileEditActivity;
import com.quavivan.screen.profilesettings.ProfileFragment;
import com.quavivan.screen.support.SupportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Account;
import app.util.StaleChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab and editing the profile (map type), with the pay-status text and stale check. */
public class ProfileTest extends AppTestSupport {

    /**
     * Seconds in a day; finish dates here are in epoch seconds, matching now computed as
     * milliseconds divided by 1000.
     */
    private static final long DAY = 86400L;

    static View profileTab(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_profile);
        // The fragment has no view until it is attached and shown, so getView is only read once it
        // is visible.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT").isVisible());
        return main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT").getView();
    }

    @Test
    public void profileTabShowsPayStatusRefreshesAndOpensItsScreens() throws Exception {
        signUp(newPhone());
        MainActivity main = start(MainActivity.class, new Intent());
        View tab = profileTab(main);
        // A fresh sign-up is expected to start with 29 days left.
        assertEquals("Left: 29 days", text(tab, R.id.payStatus));

        // The server extends the account (a promo code used elsewhere); pulling to refresh reloads it.
        api().getCount("month1").blockingFirst();
        ((ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT")).onRefresh();
        // Waits for the text to change first, so the pattern check below does not run against the
        // old value.
        waitFor(() -> !text(tab, R.id.payStatus).equals("Left: 29 days"));
        // Accepts a small range rather than one count, so the exact number of days after the
        // extension is not pinned.
        assertTrue(text(tab, R.id.payStatus).matches("Left: (57|58|59|60) days"));

        tab.findViewById(R.id.profileSettings).performClick();
        // Each click is followed by exactly one nextStarted read, so each assertion checks the
        // intent that click produced.
        assertEquals(ProfileEditActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tab.findViewById(R.id.payLayout).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tab.findViewById(R.id.supportLayout).performClick();
        assertEquals(SupportActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tab.findViewById(R.id.agreementLayout).performClick();
        // The agreement row opens a document through ACTION_VIEW rather than an app screen; only
        // the end of the URI is checked.
        Intent pdf = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getData().toString().endsWith("privacy-policy.pdf"));
    }

    @Test
    public void editProfileSavesNameAndNotificationsAndMapTypeReachesTheMap() throws Exception {
        signUp(newPhone());
        ProfileEditActivity screen = start(ProfileEditActivity.class, new Intent());

        screen.findViewById(R.id.nameItem).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) nameDialog.findViewById(R.id.input)).setText("Anna");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save goes to the server asynchronously, and the saved toast marks that it finished
        // before the name is read back.
        waitFor(() -> screen.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Anna", ((TextView) screen.findViewById(R.id.name)).getText().toString());

        Switch notify = screen.findViewById(R.id.notificationItem).findViewById(R.id.switch1);
        assertTrue(notify.isChecked());
        notify.performClick();
        // The switch starts checked, so one click turns notifications off; the wait ends once the
        // app's account holds 0.
        waitFor(() -> App.getInstance().getAccount().getPlaceNotify() == 0);
        // Reads the profile back from the server to prove both edits were sent, not only shown on
        // screen.
        Account onServer = api().getProfile().blockingFirst().getData();
        assertEquals("Anna", onServer.getName());
        assertEquals(0, onServer.getPlaceNotify());
        // Editing sets RESULT_OK so a caller knows the profile changed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen.findViewById(R.id.mapItem).performClick();
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picking list row 1 stores map type 2, so the row index and the stored value differ in
        // this case.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        assertEquals(2, storage().getMapType());
        assertEquals("Satellite", ((TextView) screen.findViewById(R.id.map)).getText().toString());
        // A newly started AddPlaceActivity reads the stored map type, so the choice reaches other
        // maps too.
        assertEquals(2, PlacesTest.mapOf(start(AddPlaceActivity.class, new Intent())).getMapType());
    }

    /**
     * Builds an Account from JSON holding only id, is_paid and finish_date; every other field
     * keeps its default.
     */
    private static Account account(int paid, long finish) {
        return new Gson().fromJson("{\"id\":\"79990000000\",\"is_paid\":" + paid + ",\"finish_date\":" + finish + "}", Account.class);
    }

    @Test
    public void payStatusTextAndStaleCheckFollowTheAccount() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Context context = RuntimeEnvironment.getApplication();
        // The extra 60 seconds keeps the count at 5 rather than 4 as the clock moves on between
        // computing now and reading the text.
        storage().saveUserProfile(account(0, now + 5 * DAY + 60));
        // With is_paid 0 the pay_end text is shown whatever the finish date.
        assertEquals(context.getString(R.string.pay_end), storage().getPayLeftText(context));
        storage().saveUserProfile(account(1, now + 5 * DAY + 60));
        assertEquals("Left: 5 days", storage().getPayLeftText(context));
        storage().saveUserProfile(account(1, now + 21 * DAY + 60));
        assertEquals("Left: 21 day", storage().getPayLeftText(context));
        // About ten years ahead (3651 days) is shown as Forever instead of a day count.
        storage().saveUserProfile(account(1, now + 3651 * DAY + 60));
        assertEquals("Forever", storage().getPayLeftText(context));
        // "forever" on screen is not yet the lifetime account that the pay gates stop.
        assertFalse(StaleChecker.isStale(App.getInstance().getAccount()));
        // No sign-up has happened in this test yet, so the repository reports not logged in.
        assertFalse(((DefaultRepository) api()).isLoggedIn());

        // A lifetime account (promo "forever": 100+ months) is stale: the pay row warns instead
        // of opening the pay screen.
        signUp(newPhone());
        api().getCount("forever").blockingFirst();
        // Copies the server's profile into storage before the stale check, which reads App's
        // account.
        storage().saveUserProfile(api().getProfile().blockingFirst().getData());
        assertTrue(StaleChecker.isStale(App.getInstance().getAccount()));
        assertTrue(((DefaultRepository) api()).isLoggedIn());
        MainActivity main = start(MainActivity.class, new Intent());
        View tab = profileTab(main);
        assertEquals("Forever", text(tab, R.id.payStatus));
        // Drains every activity started so far, so the null after the click proves the pay row
        // started nothing.
        while (nextStarted(main) != null) { }
        tab.findViewById(R.id.payLayout).performClick();
        assertEquals(null, nextStarted(main));
        // Instead of the pay screen, a dialog shows the pay_has_infinity_subscription message.
        assertEquals(main.getString(R.string.pay_has_infinity_subscription), message(ShadowDialog.getLatestDialog()));
    }
}
