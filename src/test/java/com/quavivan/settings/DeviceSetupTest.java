package com.quavivan.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.devicesetup.DeviceSetupActivity;
import com.quavivan.screen.operators.OperatorsActivity;
import com.quavivan.screen.support.SupportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import app.model.Operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: SMS setup of a watch: support screen, operator, server command sent by SMS. */
public class DeviceSetupTest extends SettingsTestBase {

    private DeviceSetupActivity setupUpToStep2(String watch) throws Exception {
        SupportActivity support = start(SupportActivity.class, withChild(device(watch)));
        support.findViewById(R.id.setup).performClick();
        DeviceSetupActivity setup = start(DeviceSetupActivity.class, nextStarted(support));

        TextView operator = setup.getSupportFragmentManager().findFragmentByTag("STEP_1").getView().findViewById(R.id.operator);
        operator.performClick();
        Intent pick = nextStarted(setup);
        OperatorsActivity operators = start(OperatorsActivity.class, pick);
        RecyclerView rv = operators.findViewById(R.id.recycler_view);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && "Beeline".equals(((TextView) h.itemView.findViewById(R.id.title)).getText().toString())) {
                h.itemView.performClick();
                break;
            }
        }
        assertTrue(operators.isFinishing());
        assertEquals("Beeline", ((Operator) shadowOf(operators).getResultIntent().getSerializableExtra("EXTRA_OPERATOR")).getName());
        shadowOf(setup).receiveResult(pick, Activity.RESULT_OK, shadowOf(operators).getResultIntent());
        waitFor(() -> "Beeline".equals(operator.getText().toString()));

        setup.findViewById(R.id.next).performClick();
        waitFor(() -> setup.getSupportFragmentManager().findFragmentByTag("STEP_2").getView() != null
                && dialog() == null);   // the server command has loaded
        return setup;
    }

    @Test
    public void serverCommandGoesToTheWatchSimBySms() throws Exception {
        String watch = newWatch(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        DeviceSetupActivity setup = setupUpToStep2(watch);
        setup.getSupportFragmentManager().findFragmentByTag("STEP_2").getView().findViewById(R.id.setup).performClick();
        waitFor(setup::isFinishing);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+79160000001", sms.getDestinationAddress());
        assertEquals("ip,127.0.0.1," + server.port() + "#", sms.getText());
    }

    @Test
    public void withoutSmsPermissionTheSmsAppGetsTheCommand() throws Exception {
        String watch = newWatch(false);
        DeviceSetupActivity setup = setupUpToStep2(watch);
        setup.getSupportFragmentManager().findFragmentByTag("STEP_2").getView().findViewById(R.id.setup).performClick();
        waitFor(() -> setup.getSupportFragmentManager().findFragmentByTag("RxPermissions") != null);
        Fragment asker = setup.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(1, new String[]{Manifest.permission.SEND_SMS}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent sms = nextStarted(setup);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:+79160000001", sms.getDataString());
        assertEquals("ip,127.0.0.1," + server.port() + "#", sms.getStringExtra("sms_body"));
    }
}
