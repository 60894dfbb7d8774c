/*
 * Runs the profile screen's logic: it reads the cached account from App, changes the server-side
 * tracking flag and reloads the profile through ApiService, saves results with KeyValueStorage and
 * tells ProfileView to redraw or navigate. Enabling tracking always passes through the location
 * permission request first, while disabling goes straight to the server. The cached account in App
 * is the shared state that every render reads and that each successful tracking reply updates.
 */
package com.quavivan.screen.profilesettings;

import com.quavivan.app.App;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.data.ApiService;

import app.AppFlags;
import app.model.Account;
import app.util.RxTransformers;
import app.util.StaleChecker;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Every Rx chain it builds is handed to view.disposeOnDestroy, so the view owns the disposables.
 */
public class ProfilePresenter {

    private KeyValueStorage storage;
    private ProfileView view;
    private RxPermissions permissions;
    private ApiService repository;

    public ProfilePresenter (ProfileView view, ApiService repository, KeyValueStorage storage, RxPermissions permissions) {
        this.repository = repository;
        this.view = view;
        this.storage = storage;
        this.permissions = permissions;
    }

    private void updateProfile(boolean isEnabledTracking) {
        // The account's flag is copied from the server reply, not from the requested value, and
        // the account is saved and redrawn. Only after that is the location service started or
        // stopped and the alarm button shown or hidden to match.
        Disposable subscription = repository.setAllowTracking(isEnabledTracking)
                .compose(RxTransformers.applySchedulers())
                .subscribe(response -> {
                    Account account = App.getInstance().getAccount();
                    account.setAllowTracking(response.getData().isAllowTracking());
                    storage.saveUserProfile(account);

                    showCachedProfile();

                    view.setTrackingEnabled(account.isAllowTracking());
                    view.setMainTrackingActive(account.isAllowTracking());
                }, throwable -> {
                    // On failure, the redraw from the cached account sets the switch back to the
                    // last known state.
                    view.showError(throwable);
                    showCachedProfile();
                });

        view.disposeOnDestroy(subscription);
    }

    private void requestLocationPermission() {
        Disposable subscription = permissions
                .request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(r -> {
                    if (r) {
                        updateProfile(true);
                    } else {
                        // A denial unchecks the switch instead of contacting the server.
                        view.setTrackingSwitch(false);
                    }
                });

        view.disposeOnDestroy(subscription);
    }

    private void showCachedProfile() {
        Account account = App.getInstance().getAccount();
        // Skips the redraw when no account is cached.
        if (account != null) {
            view.showProfileStatus(account);
        }
    }

    public void start() {
        loadProfileView();

        // The tracking section is visible only when AppFlags.debug is set. There, an account that
        // already allows tracking asks for permission again, and a grant re-sends allowTracking
        // true to the server.
        if (AppFlags.debug) {
            view.setTrackerVisible(true);

            if (App.getInstance().getAccount().isAllowTracking()) {
                requestLocationPermission();
            }
        } else {
            view.setTrackerVisible(false);
        }
    }

    public void setTrackingMode(int mode) {
        // The mode is saved before the title changes, so later renders, which read the mode from
        // storage, stay in step with it.
        storage.setTrackingMode(mode);
        view.setTrackingMode(mode);
    }

    public void toggleTracking(boolean isChecked) {
        if (isChecked) {
            requestLocationPermission();
        } else {
            updateProfile(isChecked);
        }
    }

    public void openObserverCode() {
        view.openObserverCode();
    }

    public void openObservers() {
        view.openObservers();
    }

    public void onPayClicked() {
        // When StaleChecker.isStale flags the cached account, the warning replaces the payment
        // screen.
        if (StaleChecker.isStale(App.getInstance().getAccount())) {
            view.showInfinitySubscriptionWarning();
        } else {
            view.openPay();
        }
    }


    public void loadProfileView() {
        // Uses only the cached account and may pass null, which showProfileStatus ignores.
        Account account = App.getInstance().getAccount();
        view.showProfileStatus(account);
    }

    public void openSupport() {
        view.openSupport();
    }

    public void openPrivacyPolicy() {
        view.openPrivacyPolicy();
    }

    public void openTrackingModeDialog() {
        view.showTrackingModeDialog();
    }

    public void openProfileEdit() {
        view.openProfileEdit();
    }

    public void reloadProfile() {
        // Fetches the profile, saves it and redraws it. The view is told to stop refreshing both
        // when the request is subscribed and when it completes, and an error leaves storage and
        // screen unchanged.
        Disposable subscription = repository.getProfile()
            .compose(RxTransformers.applySchedulers())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable subscription) throws Exception {
                    view.stopRefreshing(true);
                }
            })
            .subscribe(result -> {
                // save account
                Account account = result.getData();
                storage.saveUserProfile(account);

                // re-render on UI
                view.showProfileStatus(account);
            }, throwable -> {

            }, () -> {
                view.stopRefreshing(false);
            });

        view.disposeOnDestroy(subscription);
    }
}
