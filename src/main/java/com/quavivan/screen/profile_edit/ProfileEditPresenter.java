/*
 * Holds the profile screen's logic between ProfileEditView and the server (ApiService) and local
 * storage (KeyValueStorage). The current account is read from the App singleton. A profile update
 * goes to the server first, and only after success is the local account changed, saved and
 * redrawn. Logout first deletes the stored device token and then logs out. Whether the server
 * calls succeed or fail, the user always ends up on the login screen.
 */
package com.quavivan.screen.profile_edit;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.Account;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ProfileEditPresenter {
    private ProfileEditView view;
    private ApiService repository;
    private KeyValueStorage storage;

    public ProfileEditPresenter(ProfileEditView view, ApiService repository, KeyValueStorage storage) {
        this.view = view;
        this.repository = repository;
        this.storage = storage;
    }

    private void logoutAndFinish() {
        // Success and error run the same three steps, so a failed server logout still stops
        // tracking, opens login and closes this screen.
        Disposable disposable = repository.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            view.toggleLocationService(false);
                            view.openLogin();
                            view.finish();
                        },
                        throwable -> {
                            view.toggleLocationService(false);
                            view.openLogin();
                            view.finish();
                        });
        view.disposeOnDestroy(disposable);
    }

    private void refreshProfile() {
        Account account = App.getInstance().getAccount();
        // With no account loaded, nothing is drawn.
        if (account != null) {
            view.showProfileDetails(account, storage.getMapType());
        }
    }

    public void onMapClicked() {
        view.chooseMapType();
    }

    public void onNameChanged(String name) {
        // Keeps the current notification setting and changes only the name. Requires a loaded
        // account.
        updateProfile(name, App.getInstance().getAccount().getPlaceNotify() == 1);
        view.setResultOk();
    }

    public void updateProfile(String name, boolean isNotifiesEnabled) {
        // The notification flag travels as a string: true becomes "1" and false becomes "0". The
        // middle argument is always "1".
        Disposable disposable = repository.updateProfile(name, "1", isNotifiesEnabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(subscription -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe((ApiResponse r) -> {
                    // The local account is changed only after the server accepted the change, then
                    // saved to storage and redrawn.
                    Account c = App.getInstance().getAccount();
                    c.setName(name);
                    c.setPlaceNotify(isNotifiesEnabled ? 1 : 0);
                    storage.saveUserProfile(c);
                    refreshProfile();
                    view.showMessage(R.string.saved);
                }, throwable -> view.showError(throwable));
        view.disposeOnDestroy(disposable);
    }


    public void onNotificationToggled(boolean b) {
        // The result is marked as changed before the request runs, even if the request then fails.
        view.setResultOk();
        updateProfile(App.getInstance().getAccount().getName(), b);
    }

    public void onResume() {
        refreshProfile();
    }

    public void logout() {
        view.showLoading();
        // Deletes the stored device token with the platform label "ANDROID". A failure is reported
        // but still goes on to logoutAndFinish. Loading is hidden only in the completion callback.
        Disposable disposable = repository.deleteToken(storage.getToken(), "ANDROID")
                .compose(RxTransformers.applySchedulers())
                .subscribe(responseBody -> logoutAndFinish(),
                        throwable -> {
                            logoutAndFinish();
                            EventPoster.reportEvent("error delete token");
                        },
                        () -> view.hideLoading());
        view.disposeOnDestroy(disposable);
    }

    public void onExitRequested() {
        view.showExitDialog();
    }

    public void onMapTypeChanged() {
        refreshProfile();
    }

    public void onEditNameRequested() {
        Account acc = App.getInstance().getAccount();
        view.showNameEditDialog(acc);
    }
}
