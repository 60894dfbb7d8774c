/*
 * Exercises the settings hub of one watch, a list whose rows are found by view type through the
 * base class's row, not by position. open starts the hub, waits for the swipe refresh to end and
 * checks the loaded list, so every test begins from a settled screen. Tests then tap switches,
 * value rows and dialog rows, wait until the server holds the new value, and check how the list
 * shows it. The checks also cover a rejected request and a parent who is not the watch's admin.
 */
package com.quavivan.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import com.quavivan.R;
import com.quavivan.screen.watchsettings.ChildSettingsActivity;
import com.quavivan.screen.watchsettings.SwitchHolder;
import com.quavivan.screen.watchsettings.ValueItem;

import org.junit.Test;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The watch settings hub. */
public class SettingsHubTest extends SettingsTestBase {

    /**
     * Besides loading, the shared opener asserts 22 rows and the watch name given by newWatch, so
     * any change to the hub's row set fails here first.
     */
    private ChildSettingsActivity open(String watch) throws Exception {
        ChildSettingsActivity a = start(ChildSettingsActivity.class, withChild(device(watch)));
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        android.support.v4.widget.SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_container);
        // The refresh indicator serves as the loaded signal. A row count taken before it stops
        // would see an empty or partial list.
        waitFor(() -> !swipe.isRefreshing());   // the settings have loaded
        assertEquals(22, rv.getAdapter().getItemCount());
        assertEquals("Kid", ((ValueItem) row(rv, 5)).getValueText().getText().toString());
        return a;
    }

    private static Switch switchOf(RecyclerView rv, int type) {
        // Throws ClassCastException if the first row of that type is not a SwitchHolder, and
        // NullPointerException if no row has that type.
        return ((SwitchHolder) row(rv, type)).getSwitchView();
    }

    @Test
    public void switchRowsSendTheirSettingAndTheReloadShowsIt() throws Exception {
        String watch = newWatch(true);
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);

        // Each click is followed by a wait on the server value, so the next click starts only
        // after the previous request has landed.
        switchOf(rv, 16).performClick();   // SMS on SOS
        waitFor(() -> settings(watch).getSosSms() == 1);
        switchOf(rv, 17).performClick();   // SMS on low battery (on by default)
        waitFor(() -> settings(watch).getLowbatAlarm() == 0);
        switchOf(rv, 18).performClick();   // LBS (on by default)
        waitFor(() -> settings(watch).getAllowLbs() == 0);
        switchOf(rv, 21).performClick();   // watch taken off the hand
        waitFor(() -> settings(watch).getAllowRemoveDevice() == 1);
        switchOf(rv, 6).performClick();    // push notifications (on by default)
        waitFor(() -> settings(watch).getAllowNotification() == 0);

        // The combined check waits for the list to show all five values at once, not just the
        // views that were toggled.
        waitFor(() -> switchOf(rv, 16).isChecked() && !switchOf(rv, 17).isChecked() && !switchOf(rv, 18).isChecked()
                && switchOf(rv, 21).isChecked() && !switchOf(rv, 6).isChecked());
    }

    @Test
    public void switchesShowTheServersValueAfterAFailedChange() throws Exception {
        String watch = newWatch(true);
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        // With the stored password changed, every later request fails authentication, so neither
        // change is kept.
        storage().savePassword("wrong");   // the server now answers 401
        switchOf(rv, 18).performClick();   // LBS (on at the server)
        switchOf(rv, 21).performClick();   // watch taken off the hand (off at the server)
        // After the failures LBS is back on and the removal alarm back off, matching the server
        // rather than the clicks.
        waitFor(() -> switchOf(rv, 18).isChecked() && !switchOf(rv, 21).isChecked());
    }

    @Test
    public void dialogRowsSetNameIntervalSoundTypeAndPowerOff() throws Exception {
        String watch = newWatch(true);
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);

        // Row type 5 is the name row. The new name has to reach the server before the next dialog
        // opens.
        row(rv, 5).itemView.performClick();
        AlertDialog name = (AlertDialog) dialog();
        ((android.widget.EditText) name.findViewById(R.id.input)).setText("Masha");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Masha".equals(settings(watch).getName()));

        // 5 minutes (300 s) is preset; the dialog offers 1, 2, 3, 5, 10, 30 minutes and 1, 2, 4 hours
        row(rv, 9).itemView.performClick();
        AlertDialog interval = (AlertDialog) dialog();
        // Nine options, with the preset 300 s checked at index 3 (after 1, 2 and 3 minutes comes
        // 5).
        assertEquals(9, interval.getListView().getCount());
        assertEquals(3, interval.getListView().getCheckedItemPosition());
        // Index 4 is 10 minutes, so 600 s is stored and the row text starts with "10 ".
        interval.getListView().performItemClick(null, 4, 4);
        waitFor(() -> settings(watch).getDeviceInterval() == 600);
        waitFor(() -> ((ValueItem) row(rv, 9)).getValueText().getText().toString().startsWith("10 "));
        row(rv, 9).itemView.performClick();
        ((AlertDialog) dialog()).getListView().performItemClick(null, 7, 7);
        // Index 7 is 2 hours: 7200 s is stored and the row text starts with "2 ".
        waitFor(() -> settings(watch).getDeviceInterval() == 7200
                && ((ValueItem) row(rv, 9)).getValueText().getText().toString().startsWith("2 "));
        row(rv, 9).itemView.performClick();
        interval = (AlertDialog) dialog();
        // Reopening checks that the stored 7200 s maps back to index 7.
        assertEquals(7, interval.getListView().getCheckedItemPosition());
        interval.dismiss();

        row(rv, 23).itemView.performClick();
        AlertDialog sound = (AlertDialog) dialog();
        // Position 2 is stored as sound type 3 and shown with the vibration label.
        sound.getListView().performItemClick(null, 2, 2);
        waitFor(() -> a.getString(R.string.watch_sound_type_vibro).equals(((ValueItem) row(rv, 23)).getValueText().getText().toString()));
        assertEquals(3, settings(watch).getSoundType());

        // Row type 8 is the power switch. The confirmation has to be accepted before the poweroff
        // command is sent.
        switchOf(rv, 8).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.commands(watch).contains("poweroff"));
        // Once the watch is powered off, the switch is disabled, so it cannot be turned back on
        // from this screen.
        waitFor(() -> settings(watch).getDevicePower() == 0 && !switchOf(rv, 8).isEnabled());
    }

    @Test
    public void balanceShowsOnlyForAFundedSimAndPhoneAndIdAreCopied() throws Exception {
        String watch = newWatch(true);
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        // Without a balance report, the value part of row type 3 stays hidden.
        assertEquals(android.view.View.GONE, ((ValueItem) row(rv, 3)).getItemView().findViewById(R.id.content).getVisibility());

        // The report is stored at the server, so only a newly opened hub picks it up.
        report(watch, "balance", "balance=15.6");
        a = open(watch);
        RecyclerView funded = a.findViewById(R.id.rv_settings);
        waitFor(() -> server.commands(watch).contains("balance"));   // the row asks the watch for a fresh balance
        // 15.6 is shown rounded to 16 with a currency sign, and in red.
        waitFor(() -> ((ValueItem) row(funded, 3)).getValueText().getText().toString().equals("16 \u20BD"));
        assertEquals(android.view.View.VISIBLE, ((ValueItem) row(funded, 3)).getItemView().findViewById(R.id.content).getVisibility());
        assertEquals(a.getResources().getColor(R.color.red), ((ValueItem) row(funded, 3)).getValueText().getCurrentTextColor());

        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Row type 2 copies the watch id to the clipboard.
        row(funded, 2).itemView.performClick();
        assertEquals(watch, clip.getPrimaryClip().getItemAt(0).getText().toString());
        row(funded, 1).itemView.performClick();   // the admin's tap opens the SIM phone editor
        android.content.Intent edit = nextStarted(a);
        assertEquals(com.quavivan.screen.devicephone.PhoneEditActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("MAIN_PHONE", false));
    }

    @Test
    public void rowsOpenTheirScreensAndAdminRowsRefuseOthers() throws Exception {
        String watch = newWatch(true);
        assertTrue(api().setCanAdd(watch, "1").blockingFirst().isSuccess());   // the admin lets others add it
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        // The arrays are paired by index: tapping each row type must start the screen at the same
        // index.
        int[] types = {10, 11, 12, 13, 14, 20};
        Class<?>[] screens = {com.quavivan.screen.observers_list.ObserversActivity.class,
                com.quavivan.screen.watchcontacts.WatchContatcsBookActivity.class,
                com.quavivan.screen.devicetime.TimeAndLanguageActivity.class,
                com.quavivan.screen.alarms.AlarmsActivity.class,
                com.quavivan.screen.sos.SosNumbersActivity.class,
                com.quavivan.screen.devicephone.PhoneEditActivity.class};
        for (int i = 0; i < types.length; i++) {
            // row returns only the first row of each type, so only that row is tapped.
            row(rv, types[i]).itemView.performClick();
            assertEquals(screens[i].getName(), nextStarted(a).getComponent().getClassName());
        }

        // a second parent joins the watch: not its admin
        String admin = phone;
        // The new parent is signed in and can join because canAdd was set to 1 above.
        newParent();
        join(watch);
        ChildSettingsActivity b = open(watch);
        RecyclerView rv2 = b.findViewById(R.id.rv_settings);
        // For this parent, row type 20 starts nothing and shows the admin warning toast.
        row(rv2, 20).itemView.performClick();
        assertEquals(null, nextStarted(b));
        assertEquals(b.getString(R.string.watch_admin_warning), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // For a non-admin, row type 1 copies the SIM phone 79160000001 instead of opening the
        // editor.
        row(rv2, 1).itemView.performClick();
        assertEquals(null, nextStarted(b));
        ClipboardManager clip = (ClipboardManager) b.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("79160000001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Neither tap changed who the admin is.
        assertEquals(admin, device(watch).getAdminUserId());
    }

    @Test
    public void removeRowUnbindsTheWatchAndCloses() throws Exception {
        String watch = newWatch(false);
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        // Row type 15, once confirmed, removes the watch from this parent, and the device list
        // then comes back empty.
        row(rv, 15).itemView.performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertTrue(api().getDevices().blockingFirst().isEmpty());
    }

    @Test
    public void powerOffOfAnUnconnectedWatchShowsTheDialogAndTheSwitchComesBack() throws Exception {
        // No position report is made for this watch, and the test expects it to be treated as not
        // connected.
        String watch = newWatch(false);
        ChildSettingsActivity a = open(watch);
        RecyclerView rv = a.findViewById(R.id.rv_settings);
        switchOf(rv, 8).performClick();
        // The switch turns off at once, before the confirmation is answered.
        assertFalse(switchOf(rv, 8).isChecked());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the not-connected alert replaces the confirmation, and the switch
        // returns to on without sending poweroff.
        waitFor(() -> dialog() != null && a.getString(R.string.watch_not_connected_alert_message).equals(message(dialog())));
        waitFor(() -> switchOf(rv, 8).isChecked());
        assertFalse(server.commands(watch).contains("poweroff"));
    }
}
