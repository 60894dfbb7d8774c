/*
 * Drives the signed-in app through logout, push token registration, incoming push notifications,
 * language sync and the support dialog, and checks each result against the test server and local
 * storage. Every test first signs up a fresh phone through the shared base class, so server state
 * never overlaps between tests. The @Before step removes subscribers that earlier tests left on
 * the default EventBus, because the PushTokenState posts here would otherwise also reach screens
 * started elsewhere. Two helpers use reflection: one reads fields of Intercom's client, the other
 * seeds the Firebase token store that the screens read from.
 */
package com.quavivan.login;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.data.response.ApiException;
import com.quavivan.push.FcmService;
import com.quavivan.push.FirebaseInstanceIDListenerService;
import com.quavivan.screen.chat.ChatActivity;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.profile_edit.ProfileEditActivity;
import com.quavivan.tracker.LocationService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.state.PushTokenState;
import io.intercom.android.sdk.Intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout, push token, incoming push, language sync, support. */
public class SessionTest extends AppTestSupport {

    /** Screens left started by earlier tests in this JVM still listen on the JVM-wide bus. */
    @Before
    public void onlyThisTestsScreensListen() throws Exception {
        // Reads the bus's private subscriber map by reflection; its keys are every object
        // currently registered.
        Field f = EventBus.class.getDeclaredField("typesBySubscriber");
        f.setAccessible(true);
        // Copies the keys before looping, because unregister removes entries from the same map and
        // would otherwise change it while it is being iterated.
        for (Object screen : new ArrayList<>(((Map<?, ?>) f.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(screen);
        }
    }

    /** What Intercom's client holds (the stand-in's state). */
    static Object intercom(String field) throws Exception {
        // Reads a private field of the Intercom client by name, so a renamed field fails with
        // NoSuchFieldException rather than giving a wrong value.
        Field f = Intercom.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(Intercom.client());
    }

    /**
     * The token as the Firebase SDK keeps it once it has registered with FCM, written into the
     * SDK's own token store (one per JVM, so it is reached through the instance, not a context).
     */
    static void firebaseHasToken(String token) throws Exception {
        // Calls getInstance before the static store field is read, so the read happens after the
        // SDK's own setup.
        FirebaseInstanceId.getInstance();
        Field store = FirebaseInstanceId.class.getDeclaredField("zzb");
        store.setAccessible(true);
        // The field is static, so the receiver passed to get is null.
        Object tokens = store.get(null);
        Field prefs = tokens.getClass().getDeclaredField("zza");
        prefs.setAccessible(true);
        // The key is built from the app's default sender id, so the entry is the one looked up for
        // that sender; commit is synchronous, so the token can be read as soon as this returns.
        String key = "|T|" + RuntimeEnvironment.getApplication().getString(R.string.gcm_defaultSenderId) + "|*";
        ((SharedPreferences) prefs.get(tokens)).edit().putString(key, new JSONObject()
                .put("token", token).put("appVersion", "11").put("timestamp", System.currentTimeMillis()).toString()).commit();
    }

    @Test
    public void logoutFromProfileEdit() throws Exception {
        String phone = newPhone();
        signUp(phone);
        // Registers the push token on the server and in storage, so logout has a token to remove
        // on both sides.
        api().registerToken("push-" + phone, "ANDROID").blockingFirst();
        storage().saveToken("push-" + phone);
        ProfileEditActivity edit = start(ProfileEditActivity.class, new Intent());

        // Remove opens a confirmation AlertDialog, and only its positive button starts the logout.
        edit.findViewById(R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout runs asynchronously, so the checks below run only after the screen has finished.
        waitFor(edit::isFinishing);

        assertEquals(StartLoginActivity.class.getName(), nextStarted(edit).getComponent().getClassName());
        // The token registered above must be gone from the server, not only from local storage.
        assertEquals(Collections.emptySet(), server.pushTokens(phone));
        assertFalse(storage().isLoggedIn());
        // Intercom's registration field going back to null shows that Intercom was logged out as
        // well.
        assertNull(intercom("registration"));
        // Logout also stops the location tracking service.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOnTheDeviceListLogsOut() throws Exception {
        signUp(newPhone());
        // A wrong saved password makes the server reject the request that MainActivity makes, and
        // that rejection must log the user out and return to the start screen.
        storage().savePassword("stale");
        MainActivity main = start(MainActivity.class, new Intent());
        waitFor(main::isFinishing);
        assertEquals(StartLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertFalse(storage().isLoggedIn());
    }

    @Test
    public void pushTokenIsRegisteredAndSentOnlyWhenNew() throws Exception {
        String phone = newPhone();
        signUp(phone);
        // Seeds the Firebase store so that the listener service finds this token when the refresh
        // intent arrives.
        firebaseHasToken("t1-" + phone);
        // Starting the service with ACTION_INSTANCE_ID_EVENT simulates a token refresh from the
        // SDK.
        Robolectric.buildService(FirebaseInstanceIDListenerService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        waitFor(() -> ("t1-" + phone).equals(storage().getToken()));
        // Exactly one token is on the server, so the refresh registered t1 and nothing else.
        assertEquals(Collections.singleton("t1-" + phone), server.pushTokens(phone));

        MainActivity main = start(MainActivity.class, new Intent());
        // A second token is seeded after MainActivity has started, and registerPushToken is called
        // directly so the screen picks it up.
        firebaseHasToken("t2-" + phone);
        main.registerPushToken();
        waitFor(() -> ("t2-" + phone).equals(storage().getToken()));
        // Uses contains, not equality, because t1 may still be listed next to t2.
        assertTrue(server.pushTokens(phone).contains("t2-" + phone));

        // The same token again is not sent; a new one is.
        api().deleteToken("t2-" + phone, "ANDROID").blockingFirst();
        // t2 has just been deleted on the server; posting it again must not register it, because
        // storage already holds t2, while t3 differs from storage and is sent.
        EventBus.getDefault().post(new PushTokenState("t2-" + phone));
        EventBus.getDefault().post(new PushTokenState("t3-" + phone));
        waitFor(() -> ("t3-" + phone).equals(storage().getToken()));
        // t3 in storage shows the second event was handled, and t2 staying absent shows the first
        // was skipped as a repeat.
        assertFalse(server.pushTokens(phone).contains("t2-" + phone));
    }

    /** Posts the push; returns the notification it added. */
    private Notification push(FcmService fcm, RemoteMessage message) {
        // Counts notifications before and after the message, so the one returned is the one this
        // message added even when earlier pushes are still shown.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        int before = shadowOf(nm).getAllNotifications().size();
        fcm.onMessageReceived(message);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(before + 1, all.size());
        // The newest notification is the last entry in the shadow's list.
        return all.get(all.size() - 1);
    }

    /** The intent a tap on the notification opens. */
    private static Intent opens(Notification notification) {
        // The PendingIntent can hold a stack of intents, and the last one is the activity that a
        // tap brings up.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent intent = intents[intents.length - 1];
        // Every push here must open MainActivity; the push type only changes the extras.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachPushOpensMainWithItsOwnExtras() throws Exception {
        signUp(newPhone());
        String watch = addWatch("Masha");
        String other = addWatch("Petya");
        // Fetches the device list after both watches are added, so the account's devices are
        // loaded before the pushes arrive.
        api().getDevices().blockingFirst();
        FcmService fcm = Robolectric.buildService(FcmService.class).create().get();

        // The params JSON carries the push type and the watch's user id.
        Notification alarmPush = push(fcm, new RemoteMessage.Builder("app").addData("alert", "SOS")
                .addData("params", "{\"type\":\"alarm\",\"user_id\":\"" + watch + "\"}").build());
        Notification voicePush = push(fcm, new RemoteMessage.Builder("app").addData("alert", "New message")
                .addData("params", "{\"type\":\"voice\",\"user_id\":\"" + other + "\"}").build());
        // Both notifications are checked only after both were posted, which shows the second did
        // not overwrite the extras of the first.
        Intent alarm = opens(alarmPush);
        assertEquals(watch, alarm.getStringExtra("child"));
        assertEquals("alarm", alarm.getStringExtra("alarm"));
        Intent voice = opens(voicePush);
        assertEquals(other, voice.getStringExtra("child"));
        assertFalse(voice.hasExtra("alarm"));
        // Starting MainActivity with the voice intent must go on to ChatActivity.
        MainActivity main = start(MainActivity.class, voice);
        waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName());
        });

        // A message that has text and no params opens MainActivity with the support flag set.
        Intent support = opens(push(fcm, new RemoteMessage.Builder("app").addData("text", "We answered").build()));
        assertTrue(support.getBooleanExtra("support", false));
        MainActivity main2 = start(MainActivity.class, support);
        Intent chooser = nextStarted(main2);
        // The support flag makes MainActivity start a chooser that wraps a mail intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI, getSchemeSpecificPart is the address itself.
        assertEquals(main2.getString(R.string.support_email), mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void mainSendsTheAppLanguage() throws Exception {
        String phone = newPhone();
        signUp(phone);
        start(MainActivity.class, new Intent());
        String lang = RuntimeEnvironment.getApplication().getString(R.string.lang);
        // Fetches the profile again on each poll until its country field matches the app's lang
        // string resource.
        waitFor(() -> lang.equals(api().getProfile().blockingFirst().getData().getCountry()));
    }

    @Test
    public void watchNotConnectedOffersSupport() throws Exception {
        signUp(newPhone());
        ProfileEditActivity screen = start(ProfileEditActivity.class, new Intent());
        // Sets conversationsListOpen to false first, so a later change to true can only come from
        // the dialog button.
        Field open = Intercom.class.getDeclaredField("conversationsListOpen");
        open.setAccessible(true);
        open.set(Intercom.client(), false);

        // Error code 100 must be shown as the watch-not-connected dialog.
        screen.showError(new ApiException(100, "watch not connected"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.watch_not_connected_alert_message), message(dialog));
        // The negative button is the one that offers support, and it opens Intercom's conversation
        // list.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> (Boolean) intercom("conversationsListOpen"));
    }
}
