package com.quavivan.screen.profile_edit;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.Account;
import app.util.EventPoster;
import app.util.RxTransformers;

import f.d.n.b;
import f.d.p.c_2;

/**
 * Drives ProfileEditView. It reads the account from App and persists changes to KeyValueStorage.
 */
public class ProfileEditPresenter {
    private ProfileEditView view;
    private ApiService repository;
    private KeyValueStorage storage;

    public ProfileEditPresenter(ProfileEditView view, ApiService repository, KeyValueStorage storage) {
        this.view = view;
        this.repository = repository;
        this.storage = storage;
    }

    /**
     * Success and failure take the same path. Logout always stops tracking, opens login and
     * finishes the screen.
     */
    private void logoutAndFinish() {
        b disposable = repository.logout()
                .b(f.d.t.a.b())
                .a(f.d.m.c.a.a())
                .a(() -> {
                            view.toggleLocationService(false);
                            view.openLogin();
                            view.finish();
                        },
                        throwable -> {
                            view.toggleLocationService(false);
                            view.openLogin();
                            view.finish();
                        });
        view.showResult(disposable);
    }

    private void refreshProfile() {
        Account account = App.getInstance().getAccount();
        if (account != null) {
            view.showProfileDetails(account, storage.getMapType());
        }
    }

    public void onMapClicked() {
        view.requestLocationPermission();
    }

    public void onNameChanged(String name) {
        // This assumes App holds an account, unlike refreshProfile, which checks for null.
        updateProfile(name, App.getInstance().getAccount().getPlaceNotify() == 1);
        view.setResultOk();
    }

    public void updateProfile(String name, boolean isNotifiesEnabled) {
        // Notifications are sent as "1" or "0"; the second argument is always "1".
        b disposable = repository.updateProfile(name, "1", isNotifiesEnabled ? "1" : "0")
                .a(RxTransformers.applySchedulers())
                .b((c_2<b>) disposable1 -> view.showLoading())
                .a(() -> view.hideLoading())
                .a((ApiResponse r) -> {
                    // The local account changes only after the server accepts the update. It is
                    // then saved and the screen redrawn.
                    Account c = App.getInstance().getAccount();
                    c.setName(name);
                    c.setPlaceNotify(isNotifiesEnabled ? 1 : 0);
                    storage.saveUserProfile(c);
                    refreshProfile();
                    view.showMessage(R.string.saved);
                }, (c_2<Throwable>) throwable -> view.showError(throwable));
        view.showResult(disposable);
    }


    public void onNotificationToggled(boolean b) {
        // The result is marked OK before the request, so the caller reloads even if the update
        // fails.
        view.setResultOk();
        updateProfile(App.getInstance().getAccount().getName(), b);
    }

    public void onResume() {
        refreshProfile();
    }

    public void deleteAccount() {
        view.showLoading();
        // A failed token deletion still logs out. Loading is hidden only on completion.
        b disposable = repository.deleteToken(storage.getToken(), "ANDROID")
                .a(RxTransformers.applySchedulers())
                .a(responseBody -> logoutAndFinish(),
                        throwable -> {
                            logoutAndFinish();
                            EventPoster.reportEvent("error delete token");
                        },
                        () -> view.hideLoading());
        view.showResult(disposable);
    }

    public void onExitRequested() {
        view.showExitDialog();
    }

    public void onStart() {
        refreshProfile();
    }

    public void onEditNameRequested() {
        Account acc = App.getInstance().getAccount();
        view.showNameEditDialog(acc);
    }
}
