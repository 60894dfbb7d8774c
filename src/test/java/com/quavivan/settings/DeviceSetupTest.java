/*
 * Walks the SMS setup of a watch: from the devices tab to the profile's support row, to
 * DeviceSetupActivity, where step 1 picks an operator and sends its APN command and step 2 loads
 * and sends the server command. Commands go to the watch SIM number through SmsManager when
 * SEND_SMS is granted, and otherwise through an sms: intent to the messaging app. The helpers
 * chain in order: setupFromProfile, then setupWithOperator, then toStep2, each starting the next
 * activity from the intent the previous one captured.
 */
package com.quavivan.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.devicesetup.DeviceSetupActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.operators.OperatorsActivity;
import com.quavivan.screen.support.SupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import app.core.model.DeviceSetupInfo;
import app.model.Operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS setup of a watch from the profile's support row: operator, its command and the server's sent by SMS. */
public class DeviceSetupTest extends SettingsTestBase {

    /** From the profile tab's support row, with the watch on the devices tab, to the setup screen. */
    private DeviceSetupActivity setupFromProfile() throws Exception {
        // Waits until the first device card shows Kid, so the watch is loaded before the profile
        // tab is used.
        MainActivity main = start(MainActivity.class, new Intent());
        RecyclerView cards = main.findViewById(R.id.recycler_view);
        waitFor(() -> cards.findViewHolderForAdapterPosition(0) != null
                && "Kid".equals(text(cards.findViewHolderForAdapterPosition(0).itemView, R.id.childName)));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_profile);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT").isVisible());
        main.getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT").getView().findViewById(R.id.supportLayout).performClick();
        // Each screen is started from the intent the previous click produced, following the same
        // path a user takes.
        SupportActivity support = start(SupportActivity.class, nextStarted(main));
        support.findViewById(R.id.setup).performClick();
        return start(DeviceSetupActivity.class, nextStarted(support));
    }

    /** Picks Beeline on step 1. */
    private DeviceSetupActivity setupWithOperator() throws Exception {
        DeviceSetupActivity setup = setupFromProfile();
        TextView operator = setup.getSupportFragmentManager().findFragmentByTag("STEP_1").getView().findViewById(R.id.operator);
        operator.performClick();
        Intent pick = nextStarted(setup);
        OperatorsActivity operators = start(OperatorsActivity.class, pick);
        RecyclerView rv = operators.findViewById(R.id.recycler_view);
        // Waits for more than one item, so the operator list is loaded before it is searched.
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Only rows already laid out have a holder; rows without one are skipped.
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && "Beeline".equals(((TextView) h.itemView.findViewById(R.id.title)).getText().toString())) {
                h.itemView.performClick();
                break;
            }
        }
        // Picking an operator finishes the list and returns the choice in EXTRA_OPERATOR.
        assertTrue(operators.isFinishing());
        assertEquals("Beeline", ((Operator) shadowOf(operators).getResultIntent().getSerializableExtra("EXTRA_OPERATOR")).getName());
        // The result is passed back by hand so the step 1 field shows Beeline.
        shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, shadowOf(operators).getResultIntent());
        waitFor(() -> "Beeline".equals(operator.getText().toString()));
        return setup;
    }

    private static DeviceSetupActivity toStep2(DeviceSetupActivity setup) throws Exception {
        setup.findViewById(R.id.next).performClick();
        waitFor(() -> setup.getSupportFragmentManager().findFragmentByTag("STEP_2").getView() != null
                && dialog() == null);   // the server command has loaded
        return setup;
    }

    @Test
    public void operatorThenServerCommandGoToTheWatchSimBySms() throws Exception {
        newWatch(false);
        // With SEND_SMS granted the command goes through SmsManager, which Robolectric records.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        DeviceSetupActivity setup = setupWithOperator();
        setup.getSupportFragmentManager().findFragmentByTag("STEP_1").getView().findViewById(R.id.setup).performClick();
        waitFor(() -> true);
        // Sending the APN command does not end the setup.
        assertFalse(setup.isFinishing());
        ShadowSmsManager.TextSmsParams apn = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // Commands go to the watch SIM number.
        assertEquals("+79160000001", apn.getDestinationAddress());
        // Step 1 sends the operator's APN command.
        assertEquals("apn,internet.beeline.ru#", apn.getText());
        toStep2(setup);
        setup.getSupportFragmentManager().findFragmentByTag("STEP_2").getView().findViewById(R.id.setup).performClick();
        // The setup closes once the server command is sent.
        waitFor(setup::isFinishing);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+79160000001", sms.getDestinationAddress());
        // The step 2 command carries the test server's host and port.
        assertEquals("ip,127.0.0.1," + server.port() + "#", sms.getText());
    }

    @Test
    public void withoutSmsPermissionTheSmsAppGetsTheCommand() throws Exception {
        newWatch(false);
        DeviceSetupActivity setup = toStep2(setupWithOperator());
        setup.getSupportFragmentManager().findFragmentByTag("STEP_2").getView().findViewById(R.id.setup).performClick();
        // The permission request runs in a fragment tagged RxPermissions; the test waits for it to
        // appear.
        waitFor(() -> setup.getSupportFragmentManager().findFragmentByTag("RxPermissions") != null);
        Fragment asker = setup.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        // Denial is simulated by calling the fragment's result callback directly.
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        // On denial the app falls back to ACTION_VIEW on an sms: URI, with the command in the
        // sms_body extra.
        Intent sms = nextStarted(setup);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+79160000001", sms.getDataString());
        assertEquals("ip,127.0.0.1," + server.port() + "#", sms.getStringExtra("sms_body"));
    }

    @Test
    public void recreatedSetupStillOpensTheOperatorList() throws Exception {
        String id = newWatch(false);
        // The screen is built straight from a DeviceSetupInfo for the device, without the profile
        // path.
        ActivityController<DeviceSetupActivity> screen = Robolectric.buildActivity(DeviceSetupActivity.class,
                new Intent().putExtra("child", new DeviceSetupInfo(device(id)))).setup();
        try {
            // Recreating the activity mimics a configuration change; the operator field must still
            // start the operator list afterwards.
            DeviceSetupActivity setup = screen.recreate().get();
            setup.findViewById(R.id.operator).performClick();
            assertEquals(OperatorsActivity.class.getName(), nextStarted(setup).getComponent().getClassName());
        } finally {
            // Tears the controller down even when an assertion fails, so the activity does not
            // outlive the test.
            screen.pause().stop().destroy();
        }
    }
}
