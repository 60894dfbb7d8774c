/*
 * Drives the phone's own tracking end to end: the profile switch and mode picker, LocationService
 * collecting simulated locations into a local buffer, and the upload that empties it. The results
 * are checked through a second account that observes the phone over raw HTTP. It also covers the
 * SOS button's countdown dialog with its cancel and send-now actions. The observer account is
 * created first. The tracked phone is signed up next and becomes the app's user. The observer then
 * adds it by the phone's user code.
 */
package com.quavivan.tracker;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.profilesettings.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.AppFlags;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Self-tracking and the parent's SOS button; both sit behind AppFlags.debug. */
public class TrackerTest extends AppTestSupport {

    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() {
        // A static flag, so tearDown resets it to keep other test classes out of debug mode.
        AppFlags.debug = true;
        app = RuntimeEnvironment.getApplication();
        // Granted for the whole test so the service can request location updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    @After
    public void tearDown() {
        AppFlags.debug = false;
    }

    @Test
    public void profileSwitchStartsTrackingAndThePhoneReportsItsPositions() throws Exception {
        // Created before the tracked phone, so the next sign-up becomes the app's user.
        String[] observer = account();
        signUp(newPhone());
        String phoneId = String.valueOf(storage().getUserProfile().getUid());
        addAsObserver(observer, api().getUserCode().blockingFirst().getData().getCode());

        // tracking is off: the hint dialog leads to the profile tab
        MainActivity main = start(MainActivity.class, new Intent());
        // With tracking off, MainActivity shows a hint dialog tagged "tag". Its settings button
        // switches to the profile tab.
        DialogFragment hint = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("tag");
        hint.getDialog().findViewById(R.id.settings).performClick();
        // Runs the queued tab switch before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(storage().isTrackingHint());
        ProfileFragment profile = (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT");
        assertTrue(profile.isVisible());

        profile.getView().findViewById(R.id.enableTracking).performClick();
        waitFor(() -> storage().getUserProfile().isAllowTracking());
        assertEquals(View.VISIBLE, main.findViewById(R.id.alarm_view).getVisibility());
        // The service is built from the intent MainActivity actually started, with start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, startedService(main)).create().startCommand(0, 1);

        // the mode picked in the profile reaches the running service: navigator asks for a fix every 10 s
        profile.getView().findViewById(R.id.trackingMode).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(2, storage().getTrackingMode());
        // Mode 2 makes the running service request a GPS update every 10 s.
        assertEquals(10000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());

        fix(55.75, 37.61, 8f, 0);
        // The location lands in the local buffer, with no upload yet.
        assertEquals(1, storage().getLocations().blockingFirst().size());

        // the alarm set for ten minutes on wakes the receiver, whose start command sends the buffer
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The next alarm is set about 600 s ahead, with 5 s of tolerance.
        assertEquals(System.currentTimeMillis() + 600 * 1000, alarm.getTriggerAtMs(), 5000);
        alarm.operation.send();
        // The start command is delivered to the same service by the test itself, with start id 2.
        // It uploads the buffer and empties it.
        service.withIntent(startedService(main)).startCommand(0, 2);
        waitFor(() -> storage().getLocations().blockingFirst().isEmpty());

        // A non-null battery_life shows the upload reached the server, and the stored position
        // must match the simulated one.
        waitFor(() -> !phoneAsSeenBy(observer, phoneId).get("battery_life").isJsonNull());
        JsonObject position = phoneAsSeenBy(observer, phoneId).getAsJsonArray("positions").get(0).getAsJsonObject();
        assertEquals(55.75, position.get("lat").getAsDouble(), 1e-9);
        assertEquals(37.61, position.get("lon").getAsDouble(), 1e-9);
        assertEquals(8f, position.get("acc").getAsFloat(), 1e-6);
        // The date is in seconds and within 60 s of now.
        assertEquals(System.currentTimeMillis() / 1000, position.get("date").getAsLong(), 60);

        // switching tracking off stops the service and its alarm
        profile.getView().findViewById(R.id.enableTracking).performClick();
        waitFor(() -> !storage().getUserProfile().isAllowTracking());
        assertEquals(View.GONE, main.findViewById(R.id.alarm_view).getVisibility());
        // Turning tracking off stops LocationService, and destroying it must leave no alarm
        // scheduled.
        assertEquals(LocationService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void fixesComeAtTheModesIntervalAndLeaveTheBufferOnceUploaded() throws Exception {
        String[] observer = account();
        signUp(newPhone());
        String phoneId = String.valueOf(storage().getUserProfile().getUid());
        addAsObserver(observer, api().getUserCode().blockingFirst().getData().getCode());
        // Mode 1 is set before the service is created: a request at most every five minutes.
        storage().setTrackingMode(1);

        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        assertEquals(5 * 60 * 1000, shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        // economy: a fix at most every five minutes
        fix(55.70, 37.50, 5f, 0);
        // Arrives right after the first one, inside the interval, so it is not buffered; the count
        // below is 2.
        fix(55.79, 37.59, 5f, 0);
        // Moving the main looper five minutes on lets the third location in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        fix(55.71, 37.51, 5f, 0);
        assertEquals(2, storage().getLocations().blockingFirst().size());

        // a fix that comes while the upload is under way is kept for the next one, none is sent twice
        service.startCommand(0, 1);
        // The negative age stamps this location five minutes ahead. It arrives while the first
        // upload is still running.
        shadowOf(locationManager).simulateLocation(location(55.72, 37.52, 5f, -5 * 60 * 1000));
        // The upload carries only the two earlier locations, and the late one stays buffered.
        waitFor(() -> positionsSeenBy(observer, phoneId).size() == 2);
        waitFor(() -> storage().getLocations().blockingFirst().size() == 1);
        assertEquals(55.72, storage().getLocations().blockingFirst().get(0).getLatitude(), 1e-9);

        // The second start command sends the remaining location, so the observer then sees three,
        // the last at 55.72.
        service.startCommand(0, 2);
        waitFor(() -> storage().getLocations().blockingFirst().isEmpty());
        waitFor(() -> positionsSeenBy(observer, phoneId).size() == 3);
        assertEquals(55.72, positionsSeenBy(observer, phoneId).get(2).getAsJsonObject().get("lat").getAsDouble(), 1e-9);
    }

    @Test
    public void sosButtonCountsDownAndPostsTheLastKnownLocation() throws Exception {
        String[] observer = account();
        String phoneId = trackingPhoneSeenBy(observer);
        // The SOS post uses this last known GPS location.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(59.93, 30.33, 15f, 0));

        MainActivity main = start(MainActivity.class, new Intent());
        View button = main.findViewById(R.id.alarm_view);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        // 5.1 s on the main looper lets the countdown finish on its own and post the alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));

        waitFor(() -> !phoneAsSeenBy(observer, phoneId).get("last_alarm").isJsonNull());
        JsonObject alarm = phoneAsSeenBy(observer, phoneId).getAsJsonObject("last_alarm");
        assertEquals(59.93, alarm.get("lat").getAsDouble(), 1e-9);
        assertEquals(30.33, alarm.get("lon").getAsDouble(), 1e-9);
        assertEquals(15f, alarm.get("acc").getAsFloat(), 1e-6);
    }

    @Test
    public void cancelStopsTheCountdownAndSendNowReportsZeroWithoutALocation() throws Exception {
        String[] observer = account();
        String phoneId = trackingPhoneSeenBy(observer);

        MainActivity main = start(MainActivity.class, new Intent());
        View button = main.findViewById(R.id.alarm_view);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("alarm");
        // After 2.5 s, the countdown shows 3.
        assertEquals("3", ((TextView) dialog.getDialog().findViewById(R.id.progress_text)).getText().toString());
        dialog.getDialog().findViewById(R.id.cancel).performClick();
        // Five more seconds pass, and the dialog must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("alarm"));

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("alarm")).getDialog().findViewById(R.id.send).performClick();
        waitFor(() -> !phoneAsSeenBy(observer, phoneId).get("last_alarm").isJsonNull());
        JsonObject alarm = phoneAsSeenBy(observer, phoneId).getAsJsonObject("last_alarm");
        assertEquals(0.0, alarm.get("lat").getAsDouble(), 0);
        assertEquals(0.0, alarm.get("lon").getAsDouble(), 0);
        JsonArray history = call(observer, new Request.Builder().url(server.url() + "/api/v3/history?id=" + phoneId)).getAsJsonArray();
        // A single history entry shows the cancelled countdown posted nothing.
        assertEquals(1, history.size());
    }

    /** Signs up a phone with tracking allowed (through the app's repository) that the observer has added. */
    private String trackingPhoneSeenBy(String[] observer) throws Exception {
        signUp(newPhone());
        // Tracking is switched on at the server and the returned profile saved locally, so
        // MainActivity shows the SOS button.
        storage().saveUserProfile(api().setAllowTracking(true).blockingFirst().getData());
        addAsObserver(observer, api().getUserCode().blockingFirst().getData().getCode());
        return String.valueOf(storage().getUserProfile().getUid());
    }

    private Intent startedService(MainActivity main) throws Exception {
        // A one-element array because the lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // other libraries start their own services too
            for (Intent i; (i = shadowOf(main).getNextStartedService()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(LocationService.class.getName())) {
                    started[0] = i;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    private void fix(double lat, double lon, float acc, long agoMillis) {
        shadowOf(locationManager).simulateLocation(location(lat, lon, acc, agoMillis));
        // Runs the main looper so the service's listener handles the location before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location location(double lat, double lon, float acc, long agoMillis) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(acc);
        l.setTime(System.currentTimeMillis() - agoMillis);
        // Time and elapsed realtime are both moved back by agoMillis, the second in nanoseconds:
        // 1000 ms becomes 1,000,000,000 ns.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - agoMillis * 1000000);
        return l;
    }

    /** A second account, signed up through the app before the tracked one; {phone, password}. */
    private String[] account() throws Exception {
        String phone = newPhone();
        // signUp returns the password, so the array holds phone then password for the basic
        // credentials used in call.
        return new String[]{phone, signUp(phone)};
    }

    private static void addAsObserver(String[] observer, String code) throws Exception {
        // Acting as the observer, adds the phone to its list by the phone's user code.
        call(observer, new Request.Builder().url(server.url() + "/api/v3/add_user")
                .post(new FormBody.Builder().add("user_code", code).add("name", "Mum").build()));
    }

    private static JsonObject phoneAsSeenBy(String[] observer, String phoneId) throws Exception {
        return call(observer, new Request.Builder().url(server.url() + "/api/v3/users?full=1&id=" + phoneId))
                .getAsJsonObject();
    }

    private static JsonArray positionsSeenBy(String[] observer, String phoneId) throws Exception {
        return call(observer, new Request.Builder().url(server.url() + "/api/v3/positions?id=" + phoneId)).getAsJsonArray();
    }

    private static JsonElement call(String[] who, Request.Builder request) throws Exception {
        // Each request carries the given account's basic credentials, and try-with-resources
        // closes the response.
        try (Response r = new OkHttpClient().newCall(request.header("Authorization", Credentials.basic(who[0], who[1])).build()).execute()) {
            JsonObject body = new JsonParser().parse(r.body().string()).getAsJsonObject();
            // Fails with the whole body as the message unless success is true, then returns only
            // data.
            assertTrue(body.toString(), body.get("success").getAsBoolean());
            return body.get("data");
        }
    }
}
