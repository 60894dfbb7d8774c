/*
 * Base class for Robolectric tests that run the real app against a local StubServer. Class setup
 * starts one server shared by every subclass and points the app at it through a system property.
 * Each test re-enables ButterKnife clicks before it runs, and the activities it opened are closed
 * afterwards. Helpers create accounts and watches through the app's own ApiService, post watch
 * reports straight to the server over HTTP, and read text from screens and dialogs.
 */
package com.quavivan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavivan.data.ApiService;
import com.quavivan.data.network.ServerAddress;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import app.model.Account;
import app.model.AddDeviceRequest;
import app.model.Operator;
import toothpick.Toothpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real app under Robolectric against the server stand-in on loopback, which the app
 * reaches through its server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * Static, so one server serves every test class in the JVM; startServer creates it only on
     * first use.
     */
    protected static StubServer server;

    /**
     * One counter shared by newPhone and newWatchId, so every id is unique for the whole JVM run,
     * across test classes.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    /**
     * Newest first, so closeScreens tears down the last-opened activity before the ones opened
     * earlier.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0, 1);
        }
        // Set again for every test class, always to the same server URL.
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    /**
     * ButterKnife's click debounce is one static flag that the main looper sets back after each
     * click; a test that ended before that ran leaves it off for every later test in the JVM.
     */
    @Before
    public void clicksTakenAgain() throws Exception {
        // Reached by reflection because the field is not public. setBoolean takes a null target
        // because the field is static.
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    protected ApiService api() {
        return Toothpick.openScope(RuntimeEnvironment.getApplication()).getInstance(ApiService.class);
    }

    protected KeyValueStorage storage() {
        return Toothpick.openScope(RuntimeEnvironment.getApplication()).getInstance(KeyValueStorage.class);
    }

    /** Runs the main looper until the condition holds, for up to thirty seconds of real time. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // idle() runs everything queued on the main looper, so posted results and callbacks
            // land before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // Fails once 30 s of wall-clock time have passed. Otherwise it sleeps 20 ms so that
            // background threads can make progress.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * A phone user as the app makes one: register sends the password (the stand-in prints it), and
     * the app stores the account id and that password, as LoginPresenter does.
     */
    protected String signUp(String phone) throws Exception {
        // blockingFirst waits for the register reply, so the server has issued the password before
        // it is looked up.
        api().registerAccount(phone, "ru", null, "ru").blockingFirst();
        String password = server.lastPassword(phone);
        signIn(phone, password);
        return password;
    }

    /** Signs the given account in, as LoginPresenter stores it. */
    protected void signIn(String id, String password) {
        // The id-only profile goes in first, so the login request carries id and password. The
        // profile the server returns then replaces it.
        storage().saveUserProfile(new Account(id));
        storage().savePassword(password);
        storage().saveUserProfile(api().login().blockingFirst().body().getData());
    }

    /** A phone number (7 9xx xxx-xx-xx) that no account has yet. */
    protected static String newPhone() {
        // Nine zero-padded digits: counter value 42 gives "79000000042", eleven digits in all.
        return "79" + String.format("%09d", SEQ.incrementAndGet());
    }

    protected static String newWatchId() {
        // Eleven zero-padded digits: counter value 7 gives "8600000000007".
        return "86" + String.format("%011d", SEQ.incrementAndGet());
    }

    /** The signed-in parent adds a new watch (SIM 79160000001, ru) through the app's add-device call. */
    protected String addWatch(String name) {
        String id = newWatchId();
        AddDeviceRequest request = new AddDeviceRequest("WATCH");
        request.setDeviceId(id);
        request.setName(name);
        request.setCountry("ru");
        request.setPhone("79160000001");
        request.setOperator(new Operator("Other"));
        // Blocks until the reply arrives; its success is not checked here.
        api().addDevice(request).blockingFirst();
        return id;
    }

    /** What the watch reports through the stand-in's watch entry (form-encoded POST). */
    protected static void report(String watchId, String what, String form) throws Exception {
        // The path is /watch/{watchId}/{what} on the same server the app talks to.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/watch/" + watchId + "/" + what).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    /** The intent the per-watch screens start from: extra "child" (a Device, or the watch id). */
    protected static Intent withChild(Object child) {
        Intent i = new Intent();
        // A String goes in as a String extra. Anything else must be Serializable, or the cast
        // throws ClassCastException.
        if (child instanceof String) i.putExtra("child", (String) child);
        else i.putExtra("child", (Serializable) child);
        return i;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before the test sees it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(0, controller);
        return controller.get();
    }

    /**
     * Closes the screens a test opened, so that their polling and event subscriptions end with it
     * and can't reach the next test's app.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : started) {
            // Each step has its own try, so a pause that throws does not skip stop or destroy.
            for (Runnable step : new Runnable[]{controller::pause, controller::stop, controller::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyThere) {
                    // the app itself finished or paused it
                }
            }
        }
        started.clear();
    }

    /** The view's text, or "" while there is no such view (e.g. a card of another kind). */
    protected static String text(View root, int id) {
        // Returns "" rather than throwing when the id is absent from this view tree.
        TextView view = root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String message(Dialog dialog) {
        // android.R.id.message is the view in which AlertDialog shows its message text.
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the next recorded started intent, so repeated calls see successive starts; it is
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
