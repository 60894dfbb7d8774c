/*
 * Holds the main screen's start-up and action logic. It reads flags from KeyValueStorage and the
 * app settings, and acts only by calling MainView methods. It reaches the server through
 * ApiService and hands each subscription to view.disposeOnDestroy.
 */
package com.quavivan.screen.main;

import android.location.Location;

import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.AppFlags;
import app.model.Device;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class MainPresenter {

    private KeyValueStorage keyValueStorage;
    private MainView view;
    private ApiService repository;

    public MainPresenter(KeyValueStorage keyValueStorage, ApiService repository, MainView view) {
        this.keyValueStorage = keyValueStorage;
        this.view = view;
        this.repository = repository;
    }

    public void handleStartup(boolean hasPlayServices, boolean supportRequested, boolean hasChild, String childId, boolean alarm) {
        if (hasPlayServices) {
            view.registerPushToken();
        }

        if (supportRequested) {
            view.openSupportEmail();
        }

        // Child extras are acted on only for parent users. With alarm set, the child is selected
        // at once; otherwise the cached device is loaded first, then the child is selected and its
        // chat opened, and load errors are ignored.
        if (hasChild) {
            if (App.getInstance().getSettings().getUserType() == App.USER_TYPE_PARENT) {
                if (alarm) {
                    view.selectChild(childId);
                } else {
                    Disposable disposable = repository.getCachedDevice(childId)
                            .compose(RxTransformers.applySchedulers())
                            .subscribe(device -> {
                                view.selectChild(childId);
                                view.openChat(device);
                            }, throwable -> {
                            });

                    view.disposeOnDestroy(disposable);
                }
            }
        }

        // Tracking start, alarm button visibility and the tracker hint are handled only when the
        // debug flag is on.
        if (AppFlags.debug) {
            if (App.getInstance().getSettings().isTrackingEnabled()) {
                view.startLocationService();
                view.showAlarmButton();
            } else {
                view.hideAlarmButton();
            }

            // The hint shows only while the stored flag is set and tracking is off;
            // clearTrackingHint and resetAndShowProfile clear that flag.
            if (keyValueStorage.isTrackingHint() && !App.getInstance().getSettings().isTrackingEnabled()) {
                view.showTrackerDialog();
            }
        }
        // Runs on every start-up, whatever the flags.
        view.updateLanguage();
    }

    public void checkLogin() {
        if (!keyValueStorage.isLoggedIn()) {
            EventPoster.reportEvent("logout");
            view.logout(true);
        }
    }

    public void resetAndShowProfile() {
        keyValueStorage.setTrackingHint(false);
        view.showProfile();
    }

    public void clearTrackingHint() {
        keyValueStorage.setTrackingHint(false);
    }

    public void onAlarmClicked() {
        view.showAlarmDialog();
    }

    public void sendLocation(Location location) {
        // A null location is sent as "0.0", "0.0" with accuracy 0.
        String latitude = "0.0";
        String longitude = "0.0";
        float accuracy = 0;

        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            accuracy = location.getAccuracy();
        }

        // retry(2) resubscribes up to twice, so there are at most three attempts, and only the
        // last failure reaches showError.
        Disposable disposable = repository.postAlarmLocation(latitude, longitude, accuracy)
                .retry(2L)
                .compose(RxTransformers.applySchedulers())
                .subscribe(o -> {
                }, throwable -> {
                    view.showError(throwable);
                });
        view.disposeOnDestroy(disposable);
    }
}
