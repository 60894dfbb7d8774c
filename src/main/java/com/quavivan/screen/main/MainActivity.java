/*
 * Hosts the three main tabs in one container and switches between them by hiding and showing.
 * Start-up decisions go to MainPresenter, which calls back through the MainView methods here. The
 * launch intent's "support", "child" and "alarm" extras become flags for handleStartup. The
 * activity also listens to AlarmDialog and TrackerDialog: a confirmed alarm sends the last known
 * location, and the tracker dialog's buttons clear the hint or open the profile tab. setupTabs
 * runs before handleStartup because selectChild reads the fragment map.
 */
package com.quavivan.screen.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.chat.ChatActivity;
import com.quavivan.screen.devices.DevicesMapFragment;
import com.quavivan.screen.placelist.PlacesFragment;
import com.quavivan.screen.profilesettings.ProfileFragment;
import com.quavivan.tracker.LocationService;
import com.quavivan.widget.AlarmButton;

import org.greenrobot.eventbus.EventBus;

import app.model.Device;
import app.state.DeviceAddedState;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.nlopez.smartlocation.SmartLocation;
import io.reactivex.disposables.Disposable;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener, MainView, TrackerListener, AlarmListener {

    /**
     * Set by the first back press; cleared on tab setup and on every onStart, so exit needs two
     * presses within one visible session.
     */
    private boolean exitPending;

    @BindView(R.id.bottom_navigation) BottomNavigationView mBottomNavigationView;
    @BindView(R.id.alarm_view) AlarmButton mAlarmButton;

    /**
     * Keys are the same strings used as fragment-manager tags.
     */
    private HashMap<String, Fragment> fragments;

    private MainPresenter presenter;

    /**
     * Starts empty so the first showFragment call always runs its transaction.
     */
    private String currentTag = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupIntercom();

        setupTabs();

        presenter = new MainPresenter(mKeyValueStorage, mRepository, this);
        // В первую очередь надо проверить сервис Google Play Services
        boolean hasPlayServices = checkPlayServices();

        // Only the presence of "support" and "alarm" matters; "child" also carries the id, which
        // defaults to an empty string.
        boolean supportRequested = getIntent().hasExtra("support");

        boolean hasChild = getIntent().hasExtra("child");
        boolean alarm = getIntent().hasExtra("alarm");
        String childId = hasChild ? getIntent().getStringExtra("child") : "";

        presenter.handleStartup(hasPlayServices, supportRequested, hasChild, childId, alarm);

        mAlarmButton.setVisibility(View.GONE);
        // Goes through the presenter, which opens the alarm countdown dialog.
        mAlarmButton.setOnClickListener(v -> presenter.onAlarmClicked());
    }

    /**
     * Проверяем, установлен ли сервис Google Play Services
     *
     * @return boolean
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int result = googleApi.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            // A user-resolvable problem shows the library's error dialog with request code 9000;
            // anything else only shows a message. Both paths return false, so no push token is
            // registered on this launch.
            if (googleApi.isUserResolvableError(result)) {
                googleApi.getErrorDialog(this, result, 9000).show();
            } else {
                onIgnoredMessage(App.getInstance().getSettings().getDeviceName() + " not support google play services and not register PUSH");
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Unknown menu ids still return true, so the item is shown selected but the tab does not
        // change.
        String tag;
        switch (item.getItemId()) {
            case R.id.action_childs:
                tag = "DEVICES_FRAGMENT";
                break;
            case R.id.action_places:
                tag = "PLACES_FRAGMENT";
                break;
            case R.id.action_profile:
                tag = "PROFILE_FRAGMENT";
                break;
            default:
                return true;
        }
        showFragment(tag);
        return true;
    }

    /**
     * Переключаем фрагменты
     *
     * @param tag
     */
    private void showFragment(String tag) {
        // Reselecting the tab already shown does nothing.
        if (currentTag.equals(tag)) return;
        currentTag = tag;
        // Hides all three, then shows one. tag must be one of the three keys put in
        // setupTabs. commitAllowingStateLoss lets this run after state is saved without
        // throwing, but such a switch may not survive restoration.
        getSupportFragmentManager().beginTransaction()
                .hide(fragments.get("DEVICES_FRAGMENT"))
                .hide(fragments.get("PLACES_FRAGMENT"))
                .hide(fragments.get("PROFILE_FRAGMENT"))
                .show(fragments.get(tag))
                .commitAllowingStateLoss();
    }

    /**
     * Инициализация фрагментов
     */
    public void setupTabs() {
        fragments = new HashMap<>();
        // A recreated activity gets its tabs back from the fragment manager, each shown or hidden
        // as it was (and the bottom navigation its tab), so they are taken as they are.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("DEVICES_FRAGMENT");
        fragments.put("DEVICES_FRAGMENT", restored != null ? restored : DevicesMapFragment.newInstance());
        // On restore, the other two are looked up by tag, because all three were added together in
        // one transaction.
        fragments.put("PLACES_FRAGMENT", restored != null ? getSupportFragmentManager().findFragmentByTag("PLACES_FRAGMENT") : PlacesFragment.newInstance());
        fragments.put("PROFILE_FRAGMENT", restored != null ? getSupportFragmentManager().findFragmentByTag("PROFILE_FRAGMENT") : ProfileFragment.newInstance());

        if (restored == null) {
            // Added only on a fresh start. The showFragment transaction below is queued after this
            // one, so the adds run before the hides.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragments.get("DEVICES_FRAGMENT"), "DEVICES_FRAGMENT")
                    .add(R.id.container, fragments.get("PLACES_FRAGMENT"), "PLACES_FRAGMENT")
                    .add(R.id.container, fragments.get("PROFILE_FRAGMENT"), "PROFILE_FRAGMENT")
                    .commit();
        }

        exitPending = false;
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        if (restored == null) {
            // Skipped on restore, so currentTag stays empty until the user picks a tab.
            showFragment("DEVICES_FRAGMENT");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // An IllegalStateException from the Intercom client is ignored so start-up continues.
        try {
            Intercom.client().handlePushMessage();
        } catch (IllegalStateException e) {
            // skip
        }
        exitPending = false;
        // Runs on every start, so a session lost in the background logs the user out when the
        // activity returns.
        presenter.checkLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 with RESULT_OK also posts a DeviceAddedState on the default EventBus.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            EventBus.getDefault().post(new DeviceAddedState());
        }

        // Only visible tabs get the result; hidden tabs never see it.
        for (Fragment fragment : fragments.values()) {
            if (fragment.isVisible()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the devices tab is visible and allowsBack() returns false, back is swallowed
        // entirely.
        if (fragments.get("DEVICES_FRAGMENT").isVisible() && (!((DevicesMapFragment) fragments.get("DEVICES_FRAGMENT")).allowsBack())) {
            return;
        }

        // First press shows a hint and arms exitPending; the second press exits.
        if (exitPending) {
            super.onBackPressed();
        } else {
            exitPending = true;
            showShortToast(getResources().getString(R.string.press_forexit));
        }
    }

    @Override
    public void openSettings() {
        presenter.resetAndShowProfile();
    }

    @Override
    public void selectChild(@NonNull final String childId) {
        // Retries every 500 ms on the current thread's looper until the devices entry exists in
        // the map, then selects the device only if it is a DevicesMapFragment.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (fragments.get("DEVICES_FRAGMENT") != null) {
                    EventPoster.reportEvent("select child");
                    if (fragments.get("DEVICES_FRAGMENT") instanceof DevicesMapFragment) {
                        ((DevicesMapFragment) fragments.get("DEVICES_FRAGMENT")).selectDevice(childId);
                    }
                } else {
                    EventPoster.reportEvent("fragment null, wait...");
                    selectChild(childId);
                }
            }
        }, 500L);
    }

    @Override
    public void openChat(@NonNull Device device) {
        ChatActivity.start(this, device);
    }

    @Override
    public void startLocationService() {
        LocationService.startTracking(this);
    }

    @Override
    public void closeTracker() {
        presenter.clearTrackingHint();
    }

    @Override
    public void registerPushToken() {
        // The token may be null; only a non-null one is sent, and the event records whether one
        // was present.
        String token = FirebaseInstanceId.getInstance().getToken();
        EventPoster.reportEvent("GCM Registration Token received: " + (token != null));
        if (token != null) {
            sendTokenToServer(token);
        }
    }

    @Override
    public void openSupportEmail() {
        sendSupportEmail();
    }

    @Override
    public void showProfile() {
        showFragment("PROFILE_FRAGMENT");
    }

    @Override
    public void showTrackerDialog() {
        final TrackerDialog dialog = new TrackerDialog();
        dialog.setListener(this);
        // Not cancelable, so only its own buttons close it.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    @Override
    public void showAlarmDialog() {
        final AlarmDialog dialog = new AlarmDialog();
        dialog.setListener(this);
        dialog.setCancelable(false);
        // Also not cancelable: only cancel, send or the countdown ending closes it.
        dialog.show(getSupportFragmentManager(), "alarm");
    }

    @Override
    public void showAlarmButton() {
        mAlarmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlarmButton() {
        mAlarmButton.setVisibility(View.GONE);
    }

    @Override
    public void onAlarmConfirmed() {
        // The last known fix may be null; the presenter then sends zero coordinates.
        presenter.sendLocation(SmartLocation.with(this)
                        .location()
                        .getLastLocation());
    }

    @Override
    public void updateLanguage() {
        // Sends the language from the string resource R.string.lang. Failures are ignored, and a
        // success only reports an event.
        Disposable disposable = mRepository.updateProfileCountry(getResources().getString(R.string.lang))
                .compose(RxTransformers.applySchedulers())
                .subscribe(apiResponse -> {
                    if (apiResponse.isSuccess()) {
                        EventPoster.reportEvent("update language");
                    }
                }, throwable -> {
                });
        compositeDisposable.add(disposable);
    }
}
