/*
 * Drives the observers screen: it loads the list, handles the can-add switch, removal and admin
 * transfer, and works out which dialog buttons the user may use. It runs in one of two modes: init
 * stores a device and its settings and targets the device's user id, while showOwnObservers
 * targets the account's own uid. Requests go through ApiService with
 * RxTransformers.applySchedulers, and each subscription goes to the view's disposeOnDestroy. A
 * successful removal reloads the list, and a successful admin transfer ends the screen.
 */
package com.quavivan.screen.observers_list;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.Account;
import app.model.Device;
import app.model.SwitchItem;
import app.model.Observer;
import app.model.UserProfile;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ObserversPresenter {

    private ApiService repository;
    private Account account;
    private ObserversView view;
    private String currentUserProfileId = "";
    private Device child;
    private UserProfile childSettings;

    public ObserversPresenter(ObserversView observersView, KeyValueStorage keyValueStorage, ApiService repository) {
        this.view = observersView;
        this.repository = repository;
        // The stored profile is read once, and the later rights checks compare against this value.
        account = keyValueStorage.getUserProfile();
    }

    /**
     * Needs child from init; the warning shows unless the device's admin id contains the account
     * id.
     */
    public void checkAdminAccess() {
        //is admin
        boolean hasAdmin = child.getAdminUserId() != null && child.getAdminUserId().contains(account.getId());
        if (!hasAdmin) {
            view.showMessage(R.string.watch_admin_warning);
        }
    }

    public void init(Device child, UserProfile childSettings) {
        this.child = child;
        this.childSettings = childSettings;
        // The device's user id becomes the target for setCanAdd and canDelete, and getObservers
        // and removeObserver send it.
        this.currentUserProfileId = child.getUserId();
        loadObservers();
    }

    public void showObserverDetails(Observer observer) {
        // canTransferAdmin and isAdmin use the same test, but canTransferAdmin also needs a
        // device. When settings exist, getAdminUserId must not be null.
        boolean canTransferAdmin = child != null && childSettings != null && childSettings.getAdminUserId().equals(account.getId());
        boolean isAdmin = childSettings != null && childSettings.getAdminUserId().equals(account.getId());
        // In own mode the id equals the uid, so deletion is allowed; for a device it needs admin
        // rights or a device user id equal to the uid.
        boolean canDelete = (currentUserProfileId.equals(String.valueOf(account.getUid())) || isAdmin);

        view.showObserverDialog(observer, canTransferAdmin, canDelete);
    }

    /**
     * Sends "1" or "0". Local settings change only after success, so buildCanAddFlag matches the
     * server. On error the admin row is rebound to undo the toggle. Needs childSettings from init.
     */
    public void setCanAdd(boolean canAdd) {
        Disposable subscription = repository.setCanAdd(currentUserProfileId, canAdd ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .subscribe((ApiResponse r) -> {
                    childSettings.setCanAdd(canAdd ? 1 : 0);
                }, (Throwable e) -> {
                    view.showError(e);
                    view.updateCanAddItem();
                });
        view.disposeOnDestroy(subscription);
    }

    /**
     * The row's value is the stored canAdd, and the switch is enabled when the admin id matches
     * App's current account. Returns null, and so no switch row, in own mode or when the admin id
     * is missing.
     */
    SwitchItem buildCanAddFlag() {

        if (childSettings != null && childSettings.getAdminUserId() != null) {
            return new SwitchItem(
                    childSettings.getCanAdd(),
                    childSettings.getAdminUserId().equals(App.getInstance().getAccount().getId())
            );
        } else {
            return null;
        }
    }

    public void removeObserver(Observer observer) {
        view.showLoading();
        // Uses showLoading and hideLoading, apart from the list spinner that loadObservers drives;
        // on success the list reloads.
        Disposable subscription = repository.removeObserver(child == null ? "" : currentUserProfileId, observer.getUserId())
                .compose(RxTransformers.applySchedulers())
                .subscribe(
                        r -> {
                            loadObservers();
                        },
                        e -> {
                            view.hideLoading();
                            view.showError(e);
                        },
                        () -> {
                            view.hideLoading();
                        }
                );
        view.disposeOnDestroy(subscription);
    }

    public void showOwnObservers() {
        currentUserProfileId = String.valueOf(account.getUid());
        loadObservers();
    }

    public void onTransferAdmin(Observer observer) {
        view.showLoading();
        // Needs childSettings from init. On success the view finishes with RESULT_OK instead of
        // reloading.
        Disposable subscription = repository.setAdminUser(childSettings.getUserId(), observer.getUserId())
                .compose(RxTransformers.applySchedulers())
                .subscribe(
                        r -> {
                            view.finishWithResult();
                        },
                        e -> {
                            view.hideLoading();
                            view.showError(e);
                        },
                        () -> {
                            view.hideLoading();
                        }
                );
        view.disposeOnDestroy(subscription);
    }

    public void loadObservers() {
        // The spinner set here stops on error or on completion, not when the data arrives.
        view.setLoading(true);
        // The device's user id is sent only in device mode; own mode sends an empty id.
        Disposable subscription = repository.getObservers(child == null ? "" : currentUserProfileId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(r -> {
                    List<Observer> observers = r.getData();
                    // Each result builds the flag again from childSettings, so a saved can-add
                    // change shows after a reload.
                    view.showObservers(observers, buildCanAddFlag());
                }, e -> {
                    view.showError(e);
                    view.setLoading(false);
                }, () -> {
                    view.setLoading(false);
                });

        view.disposeOnDestroy(subscription);
    }

    public void refresh() {
        loadObservers();
    }

}
