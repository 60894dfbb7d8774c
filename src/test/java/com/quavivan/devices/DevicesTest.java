/*
 * Drives MainActivity's devices tab, the add-watch and join-by-code wizards and ScannerActivity
 * under Robolectric, then checks both the screens and the commands the server recorded. Each test
 * signs up, adds watches and reports their data through AppTestSupport helpers. It then reaches
 * views through the static helpers here: devices finds the fragment by tag, card and detail reach
 * list items and the detail panel, and dialog waits for the showing AlertDialog. Results between
 * activities are handed over by hand with receiveResult. Private fields of the map, presenter and
 * server are read by reflection through field. Tests that swap RxJava schedulers reset
 * RxJavaPlugins in finally so that later tests get the normal ones.
 */
package com.quavivan.devices;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.screen.devices.DevicesMapFragment;
import com.quavivan.screen.main.MainActivity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavivan.screen.chat.ChatActivity;
import com.quavivan.screen.flowers.FlowersActivity;
import com.quavivan.screen.health.HealthActivity;
import com.quavivan.screen.history.HistoryActivity;
import com.quavivan.screen.watchsettings.ChildSettingsActivity;
import com.quavivan.screen.listenmanual.ListenManualActivity;
import com.quavivan.screen.pay.PayActivity;

import android.app.Activity;
import android.Manifest;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quavivan.screen.adddevice.AddDeviceActivity;
import com.quavivan.screen.adddevice.AddDeviceStartActivity;
import com.quavivan.screen.add_phone.AddPhoneActivity;
import com.quavivan.screen.add_phone.SuccessAddPhoneActivity;
import com.quavivan.screen.barcode.ScannerActivity;

import com.quavivan.screen.devices.DeviceItem;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import app.model.Place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The devices tab of MainActivity. */
public class DevicesTest extends AppTestSupport {

    /**
     * Finds the devices tab by the tag it was added under; if no fragment has that tag the cast
     * yields null and callers throw on getView.
     */
    static DevicesMapFragment devices(MainActivity main) {
        return (DevicesMapFragment) main.getSupportFragmentManager().findFragmentByTag("DEVICES_FRAGMENT");
    }

    /**
     * Returns the root view of the list item at adapter position index, or null while that item is
     * not laid out, which is why callers wait for a non-null card before using it.
     */
    static View card(MainActivity main, int index) {
        RecyclerView list = devices(main).getView().findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(index);
        return h == null ? null : h.itemView;
    }

    /** A signed-up account with one watch that has reported a position; MainActivity shows its card. */
    MainActivity mainWithWatch(String watchId) throws Exception {
        // The position report is made before the screen starts; the wait then holds until the
        // first card shows a non-empty child name, that is, until the list has been filled from
        // the server.
        report(watchId, "position", "lat=55.7539&lon=37.6208&acc=30");
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> card(main, 0) != null && text(card(main, 0), R.id.childName).length() > 0);
        return main;
    }

    static View detail(MainActivity main) {
        return devices(main).getView().findViewById(R.id.detailChild);
    }

    /** Taps the first card, which opens the detail card. */
    static void openDetail(MainActivity main) throws Exception {
        card(main, 0).performClick();
        waitFor(() -> detail(main).getVisibility() == View.VISIBLE);
    }

    /**
     * Only a support AlertDialog that is showing satisfies the wait, so the caller can read its
     * message and press its buttons.
     */
    static AlertDialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the button with the given DialogInterface code, then gives the work that click queued
     * a pass before returning.
     */
    static void press(AlertDialog d, int which) throws Exception {
        d.getButton(which).performClick();
        waitFor(() -> true);
    }

    @Test
    public void dashboardShowsTheWatchesCardWithAddress() throws Exception {
        signUp(newPhone());
        String id = addWatch("Masha");
        // A level of 87.5 is expected to show as 87%, so the fraction is dropped rather than
        // rounded up to 88.
        report(id, "battery", "level=87.5");
        report(id, "position", "lat=55.7539&lon=37.6208&acc=30");

        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(() -> card(main, 0) != null && text(card(main, 0), R.id.childName).equals("Masha")
                && text(card(main, 0), R.id.placeName).equals("Red Square"));
        assertEquals("87%", text(card(main, 0), R.id.statusBattery));

        // The bottom navigation switches between the three tabs.
        main.findViewById(R.id.action_places).performClick();
        // Visibility is checked on both sides, so the wait ends only once the old tab is hidden as
        // well as the new one shown.
        waitFor(() -> tab(main, "PLACES_FRAGMENT").isVisible() && !devices(main).isVisible());
        main.findViewById(R.id.action_profile).performClick();
        waitFor(() -> tab(main, "PROFILE_FRAGMENT").isVisible() && !tab(main, "PLACES_FRAGMENT").isVisible());
        main.findViewById(R.id.action_childs).performClick();
        waitFor(() -> devices(main).isVisible() && !tab(main, "PROFILE_FRAGMENT").isVisible());
    }

    /**
     * Finds another tab's fragment by tag; the tags used here are PLACES_FRAGMENT and
     * PROFILE_FRAGMENT.
     */
    static android.support.v4.app.Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void whereAreYouAsksTheWatchAfterConfirm() throws Exception {
        signUp(newPhone());
        String id = addWatch("Masha");
        MainActivity main = mainWithWatch(id);
        devices(main).getView().findViewById(R.id.location).performClick();
        AlertDialog confirm = dialog();
        // The location button asks first; where_you reaches the server only after the positive
        // button, and the final wait looks for it among the commands recorded for this watch.
        assertEquals(main.getString(R.string.watch_position_request), message(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.commands(id).contains("where_you"));
    }

    @Test
    public void ringButtonMakesTheWatchRing() throws Exception {
        signUp(newPhone());
        String id = addWatch("Masha");
        MainActivity main = mainWithWatch(id);
        openDetail(main);
        // Find has no confirmation step: the success dialog follows the click, and by then the
        // server already holds the find command, so that command is asserted without waiting.
        detail(main).findViewById(R.id.findLayout).performClick();
        AlertDialog done = dialog();
        assertEquals(main.getString(R.string.watch_find_success), message(done));
        assertTrue(server.commands(id).contains("find"));
    }

    @Test
    public void listenCallsBackTheAccountPhone() throws Exception {
        String phone = newPhone();
        signUp(phone);
        String id = addWatch("Masha");
        MainActivity main = mainWithWatch(id);
        openDetail(main);
        detail(main).findViewById(R.id.listenLayout).performClick();
        AlertDialog confirm = dialog();
        // The confirm text ends with the account phone in international form, and the monitor
        // command sent after the positive button carries the same +number.
        assertTrue(message(confirm).endsWith("+" + phone));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.commands(id).contains("monitor +" + phone));

    }

    @Test
    public void listenWithoutAnAccountPhoneAsksForOne() throws Exception {
        // An account registered by e-mail with a null phone, so listening has no number to call
        // back; the sign-in password is read back from the server.
        String mail = "parent" + newPhone() + "@example.com";
        api().registerAccount(null, "ru", mail, "ru").blockingFirst();
        signIn(mail, server.lastPassword(mail));
        String id = addWatch("Masha");
        MainActivity main = mainWithWatch(id);
        openDetail(main);
        detail(main).findViewById(R.id.listenLayout).performClick();
        // Instead of a dialog, listening starts ListenManualActivity; that screen is then started
        // from the same intent so that a number can be typed.
        Intent manualIntent = nextStarted(main);
        assertEquals(ListenManualActivity.class.getName(), manualIntent.getComponent().getClassName());
        ListenManualActivity manual = start(ListenManualActivity.class, manualIntent);
        ((TextView) manual.findViewById(R.id.phone_number_input).findViewById(R.id.login)).setText("9165550101");
        manual.findViewById(R.id.callButton).performClick();
        // Only the typed digits are matched at the end of the command, since the dial code placed
        // before them comes from the screen's country.
        waitFor(() -> server.commands(id).stream().anyMatch(c -> c.startsWith("monitor +") && c.endsWith("9165550101")));
    }

    @Test
    public void alarmLineShowsTheAlarmOnTheMapAndClosingMarksItSeen() throws Exception {
        signUp(newPhone());
        String id = addWatch("Masha");
        // An alarm reported before the screen opens makes the first card show its alarm line.
        report(id, "alarm", "lat=55.7298&lon=37.6010&acc=10");
        MainActivity main = mainWithWatch(id);
        waitFor(() -> card(main, 0).findViewById(R.id.alarm_view).getVisibility() == View.VISIBLE);
        card(main, 0).findViewById(R.id.alarm_view).performClick();
        // Reads the map wrapper's private alarmMarker to check that the tap placed the marker at
        // the alarm's latitude, 55.7298.
        com.google.android.gms.maps.model.Marker alarm = (com.google.android.gms.maps.model.Marker) field(devices(main).getMap(), "alarmMarker");
        assertEquals(55.7298, alarm.getPosition().latitude, 1e-6);
        card(main, 0).findViewById(R.id.closeAlertBT).performClick();
        // Closing is checked on the server side: the device fetched again must have no last alarm.
        waitFor(() -> api().getDevice(id, "1").blockingFirst().getLastAlarm() == null);
    }

    @Test
    public void detailButtonsOpenWhatTheirLabelsSay() throws Exception {
        signUp(newPhone());
        MainActivity main = mainWithWatch(addWatch("Masha"));
        openDetail(main);
        // The call button dials rather than opening a screen, so its intent carries an action and
        // a data Uri instead of a component.
        Intent dial = opened(main, R.id.callLayout);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().endsWith("9160000001"));
        assertEquals(ChildSettingsActivity.class.getName(), opened(main, R.id.settingsLayout).getComponent().getClassName());
        assertEquals(ChatActivity.class.getName(), opened(main, R.id.audioLayout).getComponent().getClassName());
        assertEquals(HealthActivity.class.getName(), opened(main, R.id.healthLayout).getComponent().getClassName());
        assertEquals(FlowersActivity.class.getName(), opened(main, R.id.flowerLayout).getComponent().getClassName());
        Intent history = opened(main, R.id.historyLayout);
        assertEquals(HistoryActivity.class.getName(), history.getComponent().getClassName());
        // History receives the watch as a Serializable extra named child.
        assertEquals("Masha", ((app.model.Device) history.getSerializableExtra("child")).getName());
    }

    @Test
    public void placeholderCardKeepsNothingOfTheWatchItShowedBefore() throws Exception {
        signUp(newPhone());
        MainActivity main = mainWithWatch(addWatch("Masha"));
        RecyclerView list = devices(main).getView().findViewById(R.id.recycler_view);
        ((DeviceItem) list.findViewHolderForAdapterPosition(0)).bind(null, null, null);
        card(main, 0).performClick();
        // A timed idle is used instead of waitFor, because the check is that the panel never
        // becomes visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(detail(main).getVisibility() == View.VISIBLE);
    }

    /**
     * Clicks a detail button, lets queued work run, and returns the next started intent, or null
     * if the click started nothing.
     */
    static Intent opened(MainActivity main, int buttonId) throws Exception {
        detail(main).findViewById(buttonId).performClick();
        waitFor(() -> true);
        return nextStarted(main);
    }

    @Test
    public void unpaidWatchShowsThePayPanelAndDialog() throws Exception {
        String phone = newPhone();
        signUp(phone);
        String id = addWatch("Masha");
        // The subscription is ended before MainActivity starts, so the first load already sees the
        // account as unpaid.
        endSubscription(phone);
        MainActivity main = mainWithWatch(id);
        View pay = devices(main).getView().findViewById(R.id.payLayout);
        waitFor(() -> pay.getVisibility() == View.VISIBLE);
        pay.findViewById(R.id.payButton).performClick();
        assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        openDetail(main);
        detail(main).findViewById(R.id.findLayout).performClick();
        AlertDialog gate = dialog();
        assertEquals(main.getString(R.string.pay_end), message(gate));
        // On the pay_end dialog, the negative button leads to PayActivity, and the find command is
        // never sent.
        press(gate, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(PayActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(server.commands(id).contains("find"));

        // History is held back by the same dialog, and no activity starts while that dialog is
        // open.
        detail(main).findViewById(R.id.historyLayout).performClick();
        assertEquals(main.getString(R.string.pay_end), message(dialog()));
        assertNull(nextStarted(main));
    }

    /** The stand-in has no call that ends a trial, so the test moves the account's finish date back. */
    static void endSubscription(String phone) throws Exception {
        // Follows server.store.byId to the account record kept under the phone and sets its finish
        // field to 0; the write holds the store's monitor so it is ordered with any server code
        // that locks the same object.
        java.lang.reflect.Field f = server.getClass().getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        java.lang.reflect.Field byId = store.getClass().getDeclaredField("byId");
        byId.setAccessible(true);
        // The map is keyed by the phone used to sign up; an unknown phone gives null, and the next
        // lookup then throws.
        Object acc = ((java.util.Map<?, ?>) byId.get(store)).get(phone);
        java.lang.reflect.Field finish = acc.getClass().getDeclaredField("finish");
        finish.setAccessible(true);
        synchronized (store) {
            finish.setLong(acc, 0L);
        }
    }

    @Test
    public void mapShowsTrackPinPlacesAndTileOverlay() throws Exception {
        signUp(newPhone());
        // One saved place with a radius is expected to appear as exactly one marker and one
        // circle.
        Place school = new Place();
        school.setName("School");
        school.setLat(55.7614);
        school.setLon(37.5787);
        school.setRadius(200);
        api().savePlace(school).blockingFirst();
        // The map type stored before the screen opens decides which tile overlay the assertions
        // below expect: twoGisOverlay set, osmOverlay null.
        storage().setMapType(4);
        String id = addWatch("Masha");
        // This earlier position plus the one mainWithWatch reports make a track of two points,
        // hence two route markers and a polyline.
        report(id, "position", "lat=55.7570&lon=37.6140&acc=30");
        MainActivity main = mainWithWatch(id);

        Object map = devices(main).getMap();
        waitFor(() -> ((java.util.List<?>) field(map, "routeMarkers")).size() == 2);
        assertTrue(field(map, "routePolyline") != null);
        com.google.android.gms.maps.model.Marker pin = (com.google.android.gms.maps.model.Marker) field(map, "pinMarker");
        // The pin sits at the last reported latitude, 55.7539 from mainWithWatch, not at the
        // earlier 55.7570.
        assertEquals(55.7539, pin.getPosition().latitude, 1e-6);
        assertEquals(1, ((java.util.List<?>) field(map, "placeMarkers")).size());
        assertEquals(1, ((java.util.List<?>) field(map, "placeCircles")).size());
        assertTrue(field(map, "twoGisOverlay") != null);
        assertNull(field(map, "osmOverlay"));

        // An empty list clears the map (as the presenter does); a pin shown after that is on it.
        devices(main).getMap().clear();
        devices(main).getMap().showPin(55.7570, 37.6140);
        // Reads the inner map's markers list to prove that the pin added after clear is actually
        // on the map, not only held in pinMarker.
        assertTrue(((java.util.List<?>) field(field(map, "map"), "markers")).contains(field(map, "pinMarker")));
    }

    @Test
    public void watchWithoutADeviceTypeGetsThePlainMarker() {
        // JSON with only user_id gives a Device with no type set; getMarkerResource must then fall
        // back to point_gray.
        app.model.Device device = new com.google.gson.Gson().fromJson("{\"user_id\":\"1\"}", app.model.Device.class);
        assertEquals(R.drawable.point_gray, device.getMarkerResource());
    }

    /**
     * Reads a field declared on the object's own class; a field inherited from a superclass is not
     * found and throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the trailing add card and picks what to add; returns the intent the overlay started. */
    static Intent addCardChoice(MainActivity main, int count, int choiceId) throws Exception {
        // The add card follows the count watch cards, so its adapter position equals count; with
        // no watches it is position 0.
        waitFor(() -> card(main, count) != null);
        card(main, count).performClick();
        View overlay = devices(main).getView().findViewById(R.id.addChild);
        waitFor(() -> overlay.getVisibility() == View.VISIBLE);
        overlay.findViewById(choiceId).performClick();
        return nextStarted(main);
    }

    static void typeAndNext(AddDeviceActivity add, int fieldId, String text) throws Exception {
        ((TextView) add.findViewById(fieldId)).setText(text);
        add.findViewById(R.id.next).performClick();
        waitFor(() -> true);
    }

    /** The phone's contacts: one contact, with one mobile number written as at home. */
    public static class Contacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{projection[0].equals("_id") ? "1" : "8 916 123-45-67"});
            return rows;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    static void toIdStep(AddDeviceActivity add) throws Exception {
        // Types a number and moves the wizard from the phone step to the id step, waiting until
        // the deviceid field is on screen.
        add.getPhoneNumberView().getmPhoneNumber().setText("9001112233");
        add.findViewById(R.id.next).performClick();
        waitFor(() -> add.findViewById(R.id.deviceid) != null && add.findViewById(R.id.deviceid).isShown());
    }

    @Test
    public void nextTappedTwiceOnTheIdStepLeadsToTheNameStep() throws Exception {
        signUp(newPhone());
        AddDeviceActivity add = start(AddDeviceActivity.class, new Intent().putExtra("EXTRA_DEVICE_TYPE", "WATCH"));
        toIdStep(add);
        ((TextView) add.findViewById(R.id.deviceid)).setText(newWatchId());
        // Both checks are answered before the main thread takes either answer.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> io.reactivex.schedulers.Schedulers.trampoline());
        try {
            // RxJavaPlugins is reset in finally, so the io scheduler is restored even if a click
            // throws.
            add.findViewById(R.id.next).performClick();
            add.findViewById(R.id.next).performClick();
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
        waitFor(() -> true);
        // Two clicks move exactly one step, from the id step to the name step, and not past it.
        assertTrue(add.findViewById(R.id.device_name) != null && add.findViewById(R.id.device_name).isShown());
    }

    /** A rotation recreates the screen; the steps it had before are the only ones after it. */
    @Test
    public void recreatedAddWatchWizardScansFromTheIdStep() throws Exception {
        signUp(newPhone());
        // Camera permission is granted up front, so the scan click starts ScannerActivity instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AddDeviceActivity> screen = Robolectric.buildActivity(AddDeviceActivity.class,
                new Intent().putExtra("EXTRA_DEVICE_TYPE", "WATCH")).setup();
        try {
            toIdStep(screen.get());
            // recreate builds a new AddDeviceActivity from saved state; the new instance is walked
            // to the id step again before scanning.
            AddDeviceActivity add = screen.recreate().get();
            toIdStep(add);
            add.findViewById(R.id.scan).performClick();
            assertEquals(ScannerActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        } finally {
            // The controller is torn down in finally so that the activity does not stay alive into
            // later tests.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void recreatedJoinScreenScansTheCode() throws Exception {
        signUp(newPhone());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AddPhoneActivity> screen = Robolectric.buildActivity(AddPhoneActivity.class, new Intent()).setup();
        try {
            AddPhoneActivity add = screen.recreate().get();
            add.findViewById(R.id.scan).performClick();
            assertEquals(ScannerActivity.class.getName(), nextStarted(add).getComponent().getClassName());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void recreatedMainKeepsItsTabs() throws Exception {
        signUp(newPhone());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        try {
            screen.get().findViewById(R.id.action_places).performClick();
            waitFor(() -> tab(screen.get(), "PLACES_FRAGMENT").isVisible());
            MainActivity main = screen.recreate().get();
            waitFor(() -> true);
            // After recreation exactly three tagged tab fragments exist, so the restored ones were
            // reused rather than added a second time.
            assertEquals(3, main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getTag() != null && f.getTag().endsWith("_FRAGMENT")).count());
            assertTrue(tab(main, "PLACES_FRAGMENT").isVisible() && !devices(main).isVisible());
            // The bottom navigation's selected item is restored with the tab, and switching back
            // to the devices tab still works afterwards.
            assertEquals(R.id.action_places, ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
            main.findViewById(R.id.action_childs).performClick();
            waitFor(() -> devices(main).isVisible() && !tab(main, "PLACES_FRAGMENT").isVisible());
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void addWatchThroughTheWizardShowsItOnTheMap() throws Exception {
        signUp(newPhone());
        MainActivity main = start(MainActivity.class, new Intent());
        // With no watches the add card is at position 0; picking addWatch opens
        // AddDeviceStartActivity.
        Intent startIntent = addCardChoice(main, 0, R.id.addWatch);
        AddDeviceStartActivity begin = start(AddDeviceStartActivity.class, startIntent);
        begin.findViewById(R.id.beginButton).performClick();
        Intent wizardIntent = nextStarted(begin);
        assertEquals("WATCH", wizardIntent.getStringExtra("EXTRA_DEVICE_TYPE"));
        AddDeviceActivity add = start(AddDeviceActivity.class, wizardIntent);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        add.findViewById(R.id.add_from_contact).performClick();
        Intent pick = nextStarted(add);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The contact's number is written as at home, without a dial code: all its digits stay.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // The picked contact Uri makes the wizard query the Contacts provider registered just
        // above.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        // 8 916 123-45-67 becomes 89161234567: spaces and dashes are removed and the leading 8 is
        // kept.
        assertEquals("89161234567", add.getPhoneNumberView().getmPhoneNumber().getText().toString());
        add.getPhoneNumberView().getmPhoneNumber().setText("9001112233");
        add.findViewById(R.id.next).performClick();
        waitFor(() -> add.findViewById(R.id.deviceid) != null && add.findViewById(R.id.deviceid).isShown());
        // A wrong id: the check answers 101 and the wizard stays on the id step.
        typeAndNext(add, R.id.deviceid, "123");
        waitFor(() -> main.getString(R.string.add_watch_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.findViewById(R.id.deviceid).isShown());

        // The right id comes from the scanner.
        String id = newWatchId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.scan).performClick();
        Intent scan = nextStarted(add);
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result carries the id under EXTRA_WATCH_ID, and the wizard copies it into
        // the deviceid field.
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("EXTRA_WATCH_ID", id));
        assertEquals(id, text(add, R.id.deviceid));
        add.findViewById(R.id.next).performClick();
        waitFor(() -> add.findViewById(R.id.device_name) != null && add.findViewById(R.id.device_name).isShown());
        typeAndNext(add, R.id.device_name, "Petya");
        waitFor(() -> add.findViewById(R.id.setup) != null && add.findViewById(R.id.setup).isShown());
        add.findViewById(R.id.setup).performClick();
        // Setup finishes the wizard with RESULT_OK. That result is handed by hand to the start
        // screen, which then finishes, and the start screen's result is passed on to MainActivity.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(begin).receiveResult(wizardIntent, Activity.RESULT_OK, new Intent());
        assertTrue(begin.isFinishing());
        shadowOf(main).receiveResult(startIntent, shadowOf(begin).getResultCode(), new Intent());
        // The new watch takes position 0 and the add card moves to 1, so waiting for card 1 waits
        // for the reloaded list.
        waitFor(() -> card(main, 1) != null);
        assertEquals("Petya", text(card(main, 0), R.id.childName));
    }

    @Test
    public void scannerKeepsTheWatchIdDigits() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Expected results: the QR text a12b34c567d890e keeps its digits, 1234567890; the
        // all-digit QR text 1234567890 gives an empty id; the CODE_128 text IMEI:862012345678901
        // keeps its 15 digits.
        assertEquals("1234567890", scan("a12b34c567d890e", BarcodeFormat.QR_CODE));
        assertEquals("", scan("1234567890", BarcodeFormat.QR_CODE));
        assertEquals("862012345678901", scan("IMEI:862012345678901", BarcodeFormat.CODE_128));
    }

    private String scan(String text, BarcodeFormat format) {
        ScannerActivity scanner = start(ScannerActivity.class, new Intent());
        // handleResult is called directly with a decoded Result, so no camera frames are needed;
        // the id is read back from the result intent.
        scanner.handleResult(new Result(text, null, null, format));
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent().getStringExtra("EXTRA_WATCH_ID");
    }

    @Test
    public void joinAChildByCode() throws Exception {
        signUp(newPhone());
        // The first account's join code is read while that account is signed in; the second
        // sign-up then becomes the account that joins with it.
        String code = api().getUserCode().blockingFirst().getData().getCode();
        signUp(newPhone());
        MainActivity main = start(MainActivity.class, new Intent());
        Intent addIntent = addCardChoice(main, 0, R.id.addApp);
        AddPhoneActivity add = start(AddPhoneActivity.class, addIntent);

        // A wrong code: add_user answers 101 and the screen stays.
        ((TextView) add.findViewById(R.id.code)).setText("x1");
        // The code step accepts x1 and moves on; the refusal only comes after the name step.
        add.findViewById(R.id.next).performClick();
        waitFor(() -> add.findViewById(R.id.device_name) != null && add.findViewById(R.id.device_name).isShown());
        ((TextView) add.findViewById(R.id.device_name)).setText("Dasha");
        add.findViewById(R.id.next).performClick();
        waitFor(() -> main.getString(R.string.add_watch_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // Going back keeps the typed name, since the name step is passed later without typing
        // Dasha again and Dasha still shows on the card.
        add.findViewById(R.id.prev).performClick();
        waitFor(() -> add.findViewById(R.id.code) != null && add.findViewById(R.id.code).isShown());
        ((TextView) add.findViewById(R.id.code)).setText(code);
        add.findViewById(R.id.next).performClick();
        waitFor(() -> add.findViewById(R.id.device_name).isShown());
        add.findViewById(R.id.next).performClick();
        // The screen finishes and starts SuccessAddPhoneActivity; its result is then handed to
        // MainActivity, whose list gains the joined child as card 0.
        waitFor(add::isFinishing);
        assertEquals(SuccessAddPhoneActivity.class.getName(), nextStarted(add).getComponent().getClassName());

        shadowOf(main).receiveResult(addIntent, shadowOf(add).getResultCode(), new Intent());
        waitFor(() -> card(main, 1) != null);
        assertEquals("Dasha", text(card(main, 0), R.id.childName));
    }

    @Test
    public void listIsPolledEveryTwentySeconds() throws Exception {
        // A TestScheduler replaces the computation scheduler, so the poll timer advances only when
        // the test moves the clock.
        io.reactivex.schedulers.TestScheduler clock = new io.reactivex.schedulers.TestScheduler();
        io.reactivex.plugins.RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            signUp(newPhone());
            String id = addWatch("Masha");
            MainActivity main = mainWithWatch(id);
            report(id, "battery", "level=42");
            // At 19 seconds the new battery level of 42 is not shown yet; one more second reaches
            // 20 and triggers the poll.
            clock.advanceTimeBy(19, java.util.concurrent.TimeUnit.SECONDS);
            waitFor(() -> true);
            assertFalse(text(card(main, 0), R.id.statusBattery).equals("42%"));
            clock.advanceTimeBy(1, java.util.concurrent.TimeUnit.SECONDS);
            waitFor(() -> text(card(main, 0), R.id.statusBattery).equals("42%"));

            // The clock ticks on a thread of its own; the next schedule is made on the main thread.
            Object presenter = field(devices(main), "presenter");
            // updateDisposable is compared by identity: a tick on another thread leaves it
            // unchanged, and only main-thread work replaces it with the next schedule.
            Object timer = field(presenter, "updateDisposable");
            Thread tick = new Thread(() -> clock.advanceTimeBy(20, java.util.concurrent.TimeUnit.SECONDS));
            tick.start();
            tick.join();
            assertTrue(timer == field(presenter, "updateDisposable"));
            waitFor(() -> timer != field(presenter, "updateDisposable"));
        } finally {
            io.reactivex.plugins.RxJavaPlugins.reset();
        }
    }
}
