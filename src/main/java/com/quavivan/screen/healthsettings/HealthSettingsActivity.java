/*
 * Shows a child device's health settings (walk-time periods, weight, step length) as a three-row
 * list and lets the user edit them. onCreate reads the Device from the "child" extra, gives the
 * adapter an empty UserProfile, and creates the presenter, whose start fetches settings at once.
 * Results come back through showHealth, which swaps the profile into the adapter. Row taps come
 * back here as HealthSettingsListener calls: weight and step length open a number-picker dialog
 * whose OK button asks the presenter to save. Pull-to-refresh and any RESULT_OK from another
 * activity fetch again.
 */
package com.quavivan.screen.healthsettings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.walktime.WalkTimeAcitivity;

import app.model.Device;
import app.model.UserProfile;
import app.core.util.decoration.DividerDecoration;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

public class HealthSettingsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, HealthSettingsListener, HealthSettingsView{
    private Device child;

    @BindView(R.id.rv_settings)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private HealthSettingsAdapter adapter;

    private HealthSettingsPresenter presenter;

    /**
     * Packs the device under the "child" key, which onCreate reads back and casts to Device, so
     * the key and type must stay in step.
     */
    public static void start(Context context, Device child) {
        Intent intent = new Intent(context, HealthSettingsActivity.class);
        intent.putExtra("child", child);
        context.startActivity(intent);
    }

    /**
     * Refetches whenever a started activity returns RESULT_OK, whatever the request code, so
     * changes made on another screen appear here.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            presenter.fetchHealth();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_settings);
        // The activity must be launched with a "child" extra, for example through start, because
        // child.getUserId() is dereferenced a few lines below.
        child = (Device) getIntent().getSerializableExtra("child");
        // Binding must happen before the refresh layout and recycler view are configured, since
        // those fields are filled in here.
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.pref);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, false));
        // The adapter needs a non-null profile from the start because onBindViewHolder reads it;
        // the real data arrives later through showHealth.
        adapter = new HealthSettingsAdapter(this, new UserProfile(), this);
        mRecyclerView.setAdapter(adapter);

        //create presenter and let it initialize stuff
        presenter = new HealthSettingsPresenter(this, mRepository, child.getUserId());
        // Triggers the first fetch; the presenter must exist before onRefresh or a dialog's OK
        // button can reach it.
        presenter.start();
    }

    @Override public void onRefresh() {
        // The swipe spinner is stopped at once; progress for the request is shown through the
        // presenter's showLoading instead.
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.fetchHealth();
    }

    @Override public void openWalkTime() {
        WalkTimeAcitivity.start(this, child);
    }

    @Override public void editStepLength(UserProfile health) {
        //showDialog
        MaterialNumberPicker.Builder pickerBuilder = new MaterialNumberPicker.Builder(this);
        // Picker range is 1 to 150; a stored step length of 0 or below opens the picker at 35, the
        // same fallback the adapter displays, e.g. stepLength 0 shows 35.
        pickerBuilder.minValue(1);
        pickerBuilder.maxValue(150);
        pickerBuilder.backgroundColor(Color.WHITE);
        pickerBuilder.separatorColor(Color.TRANSPARENT);
        pickerBuilder.textColor(Color.BLACK);
        pickerBuilder.textSize(20.0F);
        pickerBuilder.enableFocusability(false);
        pickerBuilder.wrapSelectorWheel(true);
        pickerBuilder.defaultValue(health.getStepLength() > 0 ? health.getStepLength() : 35);
        final MaterialNumberPicker picker = pickerBuilder.build();

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.health_lenght))
                .setView(picker)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // The value is read when OK is pressed, so it reflects wherever the user
                        // left the wheel; cancelling the dialog saves nothing.
                        int value = picker.getValue();
                        presenter.saveStepLength(value);
                    }
                });
        builder.show();
    }

    @Override public void editWeight(UserProfile health) {

        // Same picker setup as editStepLength, range 1 to 150 with a default of 35 when the stored
        // weight is not positive.
        MaterialNumberPicker.Builder pickerBuilder = new MaterialNumberPicker.Builder(this);
        pickerBuilder.minValue(1);
        pickerBuilder.maxValue(150);
        pickerBuilder.backgroundColor(Color.WHITE);
        pickerBuilder.separatorColor(Color.TRANSPARENT);
        pickerBuilder.textColor(Color.BLACK);
        pickerBuilder.textSize(20.0F);
        pickerBuilder.enableFocusability(false);
        pickerBuilder.wrapSelectorWheel(true);
        pickerBuilder.defaultValue(health.getWeight() > 0 ? health.getWeight() : 35);
        final MaterialNumberPicker picker = pickerBuilder.build();

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.health_weight))
                .setView(picker)
                .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        int value = picker.getValue();
                        // On success the presenter refetches, so the list shows the value the
                        // server now holds.
                        presenter.saveWeight(value);
                    }
                });
        builder.show();
    }

    @Override public void showHealth(UserProfile result) {
        // Replaces the adapter's profile and redraws all three rows.
        adapter.setHealth(result);
    }
}
