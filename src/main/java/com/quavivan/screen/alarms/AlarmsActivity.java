/*
 * Screen for the three alarms of the child whose id comes in the "child" extra, loaded from
 * mRepository and reloaded on pull-to-refresh. It acts as the adapter's callback. A switch change
 * saves all three slots through saveAlarm, while a tap, or a change whose value comes back null,
 * opens AlarmEditActivity with request code 1. onActivityResult takes the returned settings and
 * replaces the adapter's data with them. The adapter holds the only current copy of the settings,
 * so each save reads the other slots from it. Every subscription goes into the base class's
 * compositeDisposable.
 */
package com.quavivan.screen.alarms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.listener.AlarmCallback;
import app.model.AlarmSettings;
import app.util.RxTransformers;
import app.core.util.decoration.DividerDecoration;

import io.reactivex.disposables.Disposable;

public class AlarmsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AlarmCallback {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeLayout;

    private AlarmAdapter adapter;
    private String childId;

    @Override
    public void onAlarmSet(int slot, String value) {
        // A null value means there is nothing to save, so the user is sent to the edit screen for
        // that slot instead.
        if (value == null) {
            onAlarmClick(slot);
        } else {
            // slot is the adapter position, 0 to 2. Only that slot takes the new value, and the
            // other two are copied from the adapter so the update always sends all three. Any
            // other code does nothing.
            switch (slot) {
                case 0:
                    saveAlarm(value, adapter.getAlarm().getSecondAlarm(), adapter.getAlarm().getThirdAlarm());
                    break;
                case 1:
                    saveAlarm(adapter.getAlarm().getFirstAlarm(), value, adapter.getAlarm().getThirdAlarm());
                    break;
                case 2:
                    saveAlarm(adapter.getAlarm().getFirstAlarm(), adapter.getAlarm().getSecondAlarm(), value);
                    break;
            }
        }
    }

    @Override
    public void onAlarmClick(int slot) {
        Intent intent = new Intent(this, AlarmEditActivity.class);
        // Passes the whole current settings along with the slot index. Request code 1 must match
        // the check in onActivityResult.
        intent.putExtra("alarm", adapter.getAlarm());
        intent.putExtra("index", slot);
        startActivityForResult(intent, 1);
    }

    public void saveAlarm(String alarm1, String alarm2, String alarm3) {

        // Mirrors exactly what is sent, so the adapter can show it once the server accepts. The
        // adapter is updated only in onNext, so a failed call leaves the adapter's data as it was.
        final AlarmSettings settings = new AlarmSettings();
        settings.setUserId(childId);
        settings.setFirstAlarm(alarm1);
        settings.setSecondAlarm(alarm2);
        settings.setThirdAlarm(alarm3);

        // The dialog is hidden on error or on completion, not on the value itself.
        showProgressDialog();
        Disposable disposable = mRepository.setAlarmClocks(childId, alarm1, alarm2, alarm3)
                .compose(RxTransformers.applySchedulers())
                .subscribe(schedule -> {
                    adapter.setAlarm(settings);
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(disposable);
    }

    public void loadAlarms() {
        // Stops the swipe spinner right away, since the progress dialog takes over as the loading
        // indicator.
        swipeLayout.setRefreshing(false);
        showProgressDialog();
        Disposable disposable = mRepository.getAlarmClock(childId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(alarmResponse -> {
                    // The response's data replaces the placeholder or earlier settings, and all
                    // three rows are redrawn.
                    adapter.setAlarm(alarmResponse.getData());
                }, throwable -> {
                    hideProgressDialog();
                    showError(throwable);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(disposable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the edit screen with RESULT_OK are used. A missing "alarm" extra is
        // ignored, so the adapter keeps its current data.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                AlarmSettings settings = (AlarmSettings) data.getSerializableExtra("alarm");
                if (settings != null) {
                    adapter.setAlarm(settings);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarms);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.alarm_title);
        // Without the "child" extra nothing is set up and nothing is loaded.
        if (getIntent().hasExtra("child")) {
            childId = getIntent().getStringExtra("child");
            // The placeholder holds only the user id, so the rows can bind before loadAlarms
            // returns.
            final AlarmSettings settings = new AlarmSettings();
            settings.setUserId(childId);
            swipeLayout.setOnRefreshListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.addItemDecoration(new DividerDecoration(this, false));
            adapter = new AlarmAdapter(this, settings, this);
            mRecyclerView.setAdapter(adapter);
            loadAlarms();
        }
    }

    @Override
    public void onRefresh() {
        loadAlarms();
    }
}
