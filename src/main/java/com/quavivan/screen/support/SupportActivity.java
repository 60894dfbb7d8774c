/*
 * Setup help screen with two actions: one sends a support email, and the other opens device setup
 * for the Device passed in the "child" extra.
 */
package com.quavivan.screen.support;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.devicesetup.DeviceSetupActivity;

import app.model.Device;
import app.core.model.DeviceSetupInfo;

public class SupportActivity extends BaseActivity {

    @OnClick(R.id.supportButton)
    void clickSupport() {
        sendSupportEmail();
    }

    @OnClick(R.id.setup)
    void clickSetup() {
        // The extra is read on tap, not in onCreate; without a device there is nothing to set up,
        // so the screen closes.
        Device device = (Device) getIntent().getSerializableExtra("child");
        if (device != null) {
            DeviceSetupActivity.start(this, new DeviceSetupInfo(device));
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_begin_settings);
        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.setup_device_title));
    }
}
