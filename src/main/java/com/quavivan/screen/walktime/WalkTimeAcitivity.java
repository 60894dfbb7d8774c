/*
 * Lists a child device's walk-time periods and lets the user add, edit or remove them. onCreate
 * reads the Device from the intent, wires the RecyclerView to a WalktimeAdapter, and hands the
 * repository, itself and the device to a WalktimePresenter, which loads the data and calls back
 * through the WalktimeView methods. Row taps and the add button open WalkTimeEditActivity, and
 * when that editor returns RESULT_OK the periods are reloaded. Opening the editor or removing a
 * period sets this screen's own result to RESULT_OK for its caller.
 */
package com.quavivan.screen.walktime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.healthsettings.HealthSettingsActivity;
import com.quavivan.screen.walktimeedit.WalkTimeEditActivity;

import app.model.Device;
import app.model.PeriodSchedule;
import app.core.util.decoration.DividerDecoration;

public class WalkTimeAcitivity extends BaseActivity implements WalktimeView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.addWalktime)
    FloatingActionButton mFloatingActionButton;

    private Device child;
    private WalktimeAdapter adapter;
    private WalktimePresenter presenter;

    /**
     * The caller must be a HealthSettingsActivity, because the context is cast to it to start this
     * screen for a result with request code 1. The device travels as a Serializable extra under
     * "child".
     */
    public static void start(Context context, Device child) {
        Intent intent = new Intent(context, WalkTimeAcitivity.class);
        intent.putExtra("child", child);
        ((HealthSettingsActivity) context).startActivityForResult(intent, 1);

    }

    @Override
    public void showLoading() {
        // The pull-to-refresh spinner is stopped so that only the progress dialog shows while a
        // request runs.
        mSwipeRefreshLayout.setRefreshing(false);
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        hideProgressDialog();
    }

    @Override
    public void showWalktimes(PeriodSchedule walktime) {
        adapter.setData(walktime);
    }

    @Override
    public void setOkResult() {
        Intent result = new Intent();
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void openEditor(PeriodSchedule walktime, int period) {
        // The result is set before the editor opens, so the caller sees RESULT_OK even if the edit
        // is abandoned.
        setOkResult();
        WalkTimeEditActivity.start(this, child.getUserId(), walktime, period);
    }

    @OnClick(R.id.addWalktime)
    void addPeriod() {
        // A new period is numbered one past the current count: with two periods stored, the editor
        // gets period 3.
        openEditor(presenter.getData(), presenter.getData().countPeriods() + 1);
    }

    @Override
    public void removePeriod(int period) {
        presenter.removePeriod(period);
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        mFloatingActionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers a reload, and the request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            presenter.loadPeriods();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walktime);
        ButterKnife.bind(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.health_walktime);
        child = (Device) getIntent().getSerializableExtra("child");

        adapter = new WalktimeAdapter(this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, false));
        mRecyclerView.setAdapter(adapter);
        presenter = new WalktimePresenter(mRepository, this, child);
        presenter.start();
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
        presenter.loadPeriods();
    }
}
