package com.quavivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.model.Account;
import toothpick.Toothpick;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real app under Robolectric against the server stand-in on loopback, which the app
 * reaches through its server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static StubServer server;

    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0, 1);
        }
        System.setProperty(ServerAddress.PROPERTY, server.url());
    }

    /**
     * ButterKnife's click debounce is one static flag that the main looper sets back after each
     * click; a test that ended before that ran leaves it off for every later test in the JVM.
     */
    @Before
    public void clicksTakenAgain() throws Exception {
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

    /** Runs the main looper until the condition holds, for up to ten seconds of real time. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * A phone user as the app makes one: register sends the password (the stand-in prints it), and
     * the app stores the account id and that password, as LoginPresenter does.
     */
    protected String signUp(String phone) throws Exception {
        api().rateItem(phone, "ru", null, "ru").blockingFirst();
        String password = server.lastPassword(phone);
        storage().saveUserProfile(new Account(phone));
        storage().savePassword(password);
        storage().saveUserProfile(api().watchProfile().blockingFirst().body().getData());
        return password;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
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
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // finished by the app itself
            }
        }
        started.clear();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
