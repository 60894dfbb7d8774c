/*
 * Entry screen shown before the add-device wizard. Its begin button opens AddDeviceActivity with
 * the same device type. When the wizard ends with RESULT_OK, this screen passes RESULT_OK on to
 * its own caller and closes.
 */
package com.quavivan.screen.adddevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class AddDeviceStartActivity extends BaseActivity
{
    /**
     * The context must be a BaseActivity because of the cast below.
     */
    public static void start(Context context, String deviceType, int requestCode) {
        Intent intent = new Intent(context, AddDeviceStartActivity.class);
        intent.putExtra("EXTRA_DEVICE_TYPE", deviceType);

        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    @OnClick
    void beginAdd() {
        AddDeviceActivity.start(this, getIntent().getStringExtra("EXTRA_DEVICE_TYPE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, so a successful wizard run closes this screen and a cancel
        // leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_add_device);
        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.add_device_title));
    }
}
