/*
 * Drives SplashActivity and LoginActivity under Robolectric and checks where the launch leads.
 * With no saved profile, the splash starts StartLoginActivity and finishes; once an Account is
 * saved in storage, it starts MainActivity instead. The update test first checks that no dialog
 * shows against the usual server. It then points ServerAddress.PROPERTY at a second StubServer,
 * whose answers must bring up the update_required dialog. In finally it stops that server and
 * restores the usual address, so later tests reach the usual server again.
 */
package com.quavivan;

import android.app.Dialog;
import android.content.Intent;

import com.quavivan.data.network.ServerAddress;
import com.quavivan.screen.login.SplashActivity;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.login.login.LoginActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.stub.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.model.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's routes and the forced-update check. */
public class LaunchTest extends AppTestSupport {

    @Test
    public void newUserGoesToStartLogin() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(StartLoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGoesToMain() {
        // The profile is saved before the splash starts, because the splash reads it once while
        // choosing its route.
        storage().saveUserProfile(new Account("79161234567"));
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void updateDialogShowsOnlyWhenTheAppIsTooOld() throws Exception {
        start(LoginActivity.class, new Intent());
        // This half checks that something does not appear, so there is no condition to wait on;
        // the sleep and the always-true waitFor give the launch check time to answer before the
        // dialog is inspected.
        Thread.sleep(500);
        waitFor(() -> true);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        StubServer newer = StubServer.start(0, 12);
        try {
            System.setProperty(ServerAddress.PROPERTY, newer.url());
            start(LoginActivity.class, new Intent());
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_required), message(dialog));
        } finally {
            newer.stop();
            System.setProperty(ServerAddress.PROPERTY, server.url());
        }
    }
}
