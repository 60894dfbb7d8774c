/*
 * Exercises the login screens under Robolectric. StartLoginActivity starts the tutorial only on a
 * first run; RegistrationActivity requests a password on LoginActivity's behalf. Other tests cover
 * e-mail and password checks, a server that answers 500, the password request limit, and Country
 * ordering. All tests but the tutorial one turn the tutorial off in storage first. Passwords are
 * read back from the server with lastPassword, never typed as known values.
 */
package com.quavivan.login;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.data.network.ServerAddress;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.login.login.LoginActivity;
import com.quavivan.screen.login.registration.RegistrationActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.tutor.TutorActivity;
import com.quavivan.widget.PhoneNumberView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.Country;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tutorial, phone/e-mail login, get password (register). */
public class LoginTest extends AppTestSupport {

    /**
     * Resolves a string resource through the application, so expected toast texts come from the
     * resources instead of literal copies.
     */
    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void tutorShowsOnFirstRunOnly() {
        StartLoginActivity first = start(StartLoginActivity.class, new Intent());
        Intent tutor = nextStarted(first);
        assertEquals(TutorActivity.class.getName(), tutor.getComponent().getClassName());

        TutorActivity activity = start(TutorActivity.class, tutor);
        assertEquals(3, activity.getSlides().size());
        activity.findViewById(com.github.paolorotolo.appintro.R.id.skip).performClick();
        assertTrue(activity.isFinishing());

        // A second StartLoginActivity starts nothing, so after one run and a skip the tutorial
        // does not come back.
        StartLoginActivity second = start(StartLoginActivity.class, new Intent());
        assertNull(nextStarted(second));
    }

    @Test
    public void phoneLoginWithTheRegisteredPassword() throws Exception {
        storage().setShowTutor(false);
        // The first character of a fresh number is dropped before typing it; the account id
        // checked later is the picked country's dial code followed by these digits.
        String number = newPhone().substring(1);
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("EXTRA_TYPE", 1));

        // "Get password": the registration screen for result, filled with what the login screen had.
        PhoneNumberView phone = login.findViewById(R.id.phone_number_input);
        phone.getmPhoneNumber().setText(number);
        login.findViewById(R.id.regButton).performClick();
        Intent reg = nextStarted(login);
        assertEquals(RegistrationActivity.class.getName(), reg.getComponent().getClassName());
        RegistrationActivity registration = start(RegistrationActivity.class, reg);
        registration.findViewById(R.id.loginButton).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(registration::isFinishing);
        // Robolectric does not route results between activities, so the registration result is
        // handed back to the login screen by hand.
        shadowOf(login).receiveResult(reg, shadowOf(registration).getResultCode(), shadowOf(registration).getResultIntent());

        String id = phone.getCountry().getDialCode() + number;
        // The password is the one the server last issued for this id.
        String password = server.lastPassword(id);
        ((EditText) login.findViewById(R.id.pass_edit)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(id, storage().getUserProfile().getId());
        assertTrue(storage().isLoggedIn());
    }

    @Test
    public void badEmailAndWrongPasswordAreRefused() throws Exception {
        storage().setShowTutor(false);
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.email_edit)).setText("not-an-email");
        ((EditText) login.findViewById(R.id.pass_edit)).setText("123456");
        login.findViewById(R.id.loginButton).performClick();
        // The malformed address is refused on the device: the toast is checked right after the
        // click, with no server answer awaited.
        assertEquals(text(R.string.login_email_error), ShadowToast.getTextOfLatestToast());
        assertFalse(storage().isLoggedIn());

        String mail = "u" + System.nanoTime() + "@example.org";
        // The account is registered first, so the login reaches a real account and is refused only
        // for its password.
        api().registerAccount("", "ru", mail, "").blockingFirst();
        ((EditText) login.findViewById(R.id.email_edit)).setText(mail);
        ((EditText) login.findViewById(R.id.pass_edit)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> text(R.string.login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(storage().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aServerErrorIsShownAndKeepsNobodySignedIn() throws Exception {
        storage().setShowTutor(false);
        // Port 0 lets the system choose a free port; every path answers 500 with no body, since -1
        // means no response body.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        down.start();
        System.setProperty(ServerAddress.PROPERTY, "http://127.0.0.1:" + down.getAddress().getPort());
        try {
            LoginActivity login = start(LoginActivity.class, new Intent());
            ((EditText) login.findViewById(R.id.email_edit)).setText("u" + System.nanoTime() + "@example.org");
            ((EditText) login.findViewById(R.id.pass_edit)).setText("123456");
            login.findViewById(R.id.loginButton).performClick();
            waitFor(() -> text(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(storage().isLoggedIn());
        } finally {
            // Restoring the address in finally keeps later tests on the usual server even if an
            // assertion above fails.
            System.setProperty(ServerAddress.PROPERTY, server.url());
            down.stop(0);
        }
    }

    @Test
    public void fourthPasswordRequestHitsTheLimit() throws Exception {
        storage().setShowTutor(false);
        String mail = "l" + System.nanoTime() + "@example.org";
        RegistrationActivity registration = start(RegistrationActivity.class, new Intent().putExtra("email", mail));
        for (int i = 0; i < 3; i++) {
            // Three requests made straight through the API use up the allowance, so the fourth,
            // made from the screen, gets the limit message.
            api().registerAccount("", "ru", mail, "").blockingFirst();
        }
        registration.findViewById(R.id.loginButton).performClick();
        waitFor(() -> text(R.string.login_pasword_attempt).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(registration.isFinishing());
    }

    @Test
    public void countryPickerOrdersByPriorityAndTiesCompareEqual() {
        // The two countries differ in every field but the fourth. compareTo gives 0 both ways, so
        // names do not break ties. A Country built with no arguments sorts before one whose fourth
        // field is 5.
        Country a = new Country(new String[]{"Armenia", "am", "374", "5"});
        Country b = new Country(new String[]{"Azerbaijan", "az", "994", "5"});
        assertEquals(0, a.compareTo(b));
        assertEquals(0, b.compareTo(a));
        assertTrue(new Country().compareTo(a) < 0);
        assertTrue(a.compareTo(new Country()) > 0);
    }
}
