/*
 * Renders the parent profile screen and turns its taps into calls on ProfilePresenter, which calls
 * back through the ProfileView methods here to navigate, show dialogs and start or stop location
 * tracking. Views are bound in onCreateView. The presenter is built and started in onViewCreated
 * before the click and switch listeners are attached. onResume then re-renders the cached account,
 * so the presenter exists before any listener, refresh or activity result can reach it. Storage
 * and repository come from fields inherited from BaseFragment, and both a finished profile edit
 * and a swipe refresh end in presenter.reloadProfile.
 */
package com.quavivan.screen.profilesettings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.screen.devices.DevicesMapFragment;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.observer_code.ObserverCodeActivity;
import com.quavivan.screen.observers_list.ObserversActivity;
import com.quavivan.screen.pay.PayActivity;
import com.quavivan.screen.profile_edit.ProfileEditActivity;
import com.quavivan.screen.support.SupportActivity;
import com.quavivan.tracker.LocationService;
import com.quavivan.tracker.util.TrackingModeChangedEvent;
import com.quavivan.widget.AppBar;

import app.model.Account;
import app.util.EventPoster;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.nlopez.smartlocation.SmartLocation;

import org.greenrobot.eventbus.EventBus;

public class ProfileFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ProfileView {

    /**
     * Each bound field is filled by ButterKnife.bind in onCreateView and stays null until then.
     */
    @BindView(R.id.appBar) AppBar mAppBar;
    @BindView(R.id.payStatus) TextView mPayStatusTextView;
    @BindView(R.id.profileSettings) FrameLayout mProfileSettings;
    @BindView(R.id.payLayout) FrameLayout mPay;
    @BindView(R.id.supportLayout) FrameLayout mSupport;
    @BindView(R.id.agreementLayout) FrameLayout mTermsLayout;
    /**
     * The whole tracking section; presenter.start shows it only when AppFlags.debug is set.
     */
    @BindView(R.id.trackingLayoutSettings) LinearLayout mTracker;
    @BindView(R.id.enableTracking) Switch mSwitchTracking;
    @BindView(R.id.observerCode) FrameLayout mObserverCode;
    @BindView(R.id.observersList) FrameLayout mObserversList;
    /**
     * This row opens the mode dialog; its title text lives in mTrackingModeTitle.
     */
    @BindView(R.id.trackingMode) FrameLayout mTrackingMode;
    @BindView(R.id.trackingModeTitle) TextView mTrackingModeTitle;

    /**
     * Created in onViewCreated; onResume, onRefresh and onActivityResult rely on it already
     * existing.
     */
    private ProfilePresenter presenter;

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    @Override
    public void openProfileEdit() {
        // Request code 1 is the value onActivityResult checks before reloading the profile after
        // an edit.
        startActivityForResult(new Intent(getActivity(), ProfileEditActivity.class), 1);
    }

    @Override
    public void showInfinitySubscriptionWarning() {
        // The presenter's onPayClicked shows this in place of PayActivity when the account is
        // flagged by StaleChecker.
        showAlert(
                R.string.pay_warning_title,
                R.string.pay_has_infinity_subscription,
                null);
    }

    @Override
    public void openPrivacyPolicy() {
        String url = "https://company.example/privacy-policy.pdf";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void openPay() {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        startActivity(intent);
    }

    @Override
    public void showProfileStatus(Account account) {
        // loadProfileView can pass a null cached account, and then nothing is redrawn.
        if (account == null) {
            return;
        }

        mPayStatusTextView.setText(mKeyValueStorage.getPayLeftText(getActivity()));
        // setChecked notifies the switch listener whenever it changes the state, so once
        // onViewCreated has attached it, a re-render that flips the switch also calls
        // presenter.toggleTracking.
        mSwitchTracking.setChecked(account.isAllowTracking());
        setTrackingViewsVisible(account.isAllowTracking());
        // The title comes from the stored mode, not the account, and this call posts
        // TrackingModeChangedEvent on every render.
        setTrackingMode(mKeyValueStorage.getTrackingMode());
    }

    @Override
    public void stopRefreshing(boolean b) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setTrackingMode(int mode) {
        // Mode numbers match the item order in showTrackingModeDialog (0 balanced, 1 economy, 2
        // navigator); any other value leaves the title unchanged.
        switch (mode) {
            case 0: mTrackingModeTitle.setText(R.string.tracking_mode_balanced); break;
            case 1: mTrackingModeTitle.setText(R.string.tracking_mode_economy); break;
            case 2: mTrackingModeTitle.setText(R.string.tracking_mode_navigator); break;
        }

        // Posted on every call, including the re-renders from showProfileStatus, not only when the
        // mode really changes.
        EventBus.getDefault().post(new TrackingModeChangedEvent());
    }

    /**
     * Hides or shows the three tracking-dependent rows together; showProfileStatus drives it from
     * the account's tracking flag.
     */
    public void setTrackingViewsVisible(boolean visible) {
        mObserverCode.setVisibility(visible ? View.VISIBLE : View.GONE);
        mObserversList.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTrackingMode.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTrackerVisible(boolean show) {
        mTracker.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTrackingSwitch(boolean b) {
        // The presenter calls this after location permission is denied; if the switch was on, the
        // listener fires and presenter.toggleTracking(false) follows.
        mSwitchTracking.setChecked(b);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from ProfileEditActivity triggers a server reload; a cancelled
        // edit keeps the current screen.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            presenter.reloadProfile();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, null);
        // This must run before onViewCreated touches any bound field.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onRefresh() {
        presenter.reloadProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back, it is redrawn from the cached account without a network
        // call.
        presenter.loadProfileView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAppBar.setTitle(getString(R.string.parent_profile));
        // swipeRefreshLayout is an inherited field assigned here; stopRefreshing depends on it.
        swipeRefreshLayout = getView().findViewById(R.id.swipe_container);
        setRefreshListener(this);

        presenter = new ProfilePresenter(
                this, mRepository, mKeyValueStorage, new RxPermissions(getActivity()));
        // start runs before the listeners below exist, so its first render sets the switch without
        // triggering toggleTracking.
        presenter.start();

        mProfileSettings.setOnClickListener(v -> presenter.openProfileEdit());
        mPay.setOnClickListener(v -> presenter.onPayClicked());
        mSupport.setOnClickListener(v -> presenter.openSupport());
        mTermsLayout.setOnClickListener(v -> presenter.openPrivacyPolicy());
        // This fires for user taps and for programmatic setChecked calls alike.
        mSwitchTracking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.toggleTracking(isChecked);
            }
        });
        mObserverCode.setOnClickListener(v -> presenter.openObserverCode());
        mObserversList.setOnClickListener(v -> presenter.openObservers());
        mTrackingMode.setOnClickListener(v -> presenter.openTrackingModeDialog());
    }

    @Override
    public void showTrackingModeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.tracking_mode_title));

        // The item order defines the index returned as checkedItem and stored as the tracking
        // mode, so it must stay aligned with the cases in setTrackingMode.
        final String[] items = {
                getString(R.string.tracking_mode_balanced),
                getString(R.string.tracking_mode_economy),
                getString(R.string.tracking_mode_navigator)};
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.select_dialog_singlechoice);
        adapter.addAll(items);

        builder.setNegativeButton(
                getResources().getString(R.string.alert_dialog_close),
                (dialog, which) -> {
                    dialog.dismiss();
                });

        // The stored mode preselects the matching row; for example, a stored 1 checks economy.
        final int lastChecked = mKeyValueStorage.getTrackingMode();
        EventPoster.reportEvent("checked: "+lastChecked);
        builder.setSingleChoiceItems(adapter, lastChecked, (dialog, checkedItem) -> {
            // Choosing the row that is already selected just closes the dialog, without storing or
            // posting anything.
            if (checkedItem != lastChecked) {
                EventPoster.reportEvent("Set tracking mode "+checkedItem);
                presenter.setTrackingMode(checkedItem);
            }
            dialog.dismiss();
        });

        builder.show();
    }

    @Override
    public void setTrackingEnabled(boolean enabled) {
        if (enabled) {
            // The service starts even when system location is off; the dialog below only offers to
            // open the system location settings screen.
            LocationService.startTracking(getActivity());

            boolean areServicesEnabled = SmartLocation
                    .with(getContext())
                    .location().state().locationServicesEnabled();

            if (!areServicesEnabled) {
                final AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                b.setTitle(R.string.location_warning_title);
                b.setMessage(R.string.location_warning);
                b.setPositiveButton(R.string.yes, (dialog, which) ->
                    startActivity(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
                b.setNegativeButton(R.string.no, null);
                b.create().show();
            }
        } else {
           LocationService.stopTracking(getActivity());
        }
    }

    @Override
    public void openSupport() {
        showSupportScreen();
    }

    @Override
    public void setMainTrackingActive(boolean active) {
        // The alarm button belongs to MainActivity; under any other host activity this call does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            if (active) {
                activity.showAlarmButton();
            } else {
                activity.hideAlarmButton();
            }
        }
    }

    @Override
    public void openObservers() {
        ObserversActivity.start(getActivity());
    }

    @Override
    public void openObserverCode() {
        ObserverCodeActivity.start(getActivity());
    }

    private void showSupportScreen() {
        Intent intent = new Intent(getActivity(), SupportActivity.class);
        // SupportActivity sets up the watch selected on the devices tab, passed as "child".
        Fragment devices = getFragmentManager().findFragmentByTag("DEVICES_FRAGMENT");
        // Without a DevicesMapFragment under that tag, the intent carries no "child" extra.
        if (devices instanceof DevicesMapFragment) {
            intent.putExtra("child", ((DevicesMapFragment) devices).getSelectedDevice());
        }
        startActivity(intent);
    }
}
