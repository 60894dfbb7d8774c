/*
 * Loads and saves a child's health settings through ApiService and pushes results into
 * HealthSettingsView. Each request applies the shared scheduler transformer, shows loading on
 * subscribe, hides it when the stream ends either way, routes errors to showError, and hands its
 * Disposable to the view for disposal on destroy. Saves send the integer as a string and, on
 * success, call fetchHealth so the view shows what the server now holds.
 */
package com.quavivan.screen.healthsettings;

import com.quavivan.data.ApiService;

import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class HealthSettingsPresenter {

    private String childId;
    private ApiService repository;
    private HealthSettingsView view;

    /**
     * childId is the device's user id, used as the key for every request.
     */
    public HealthSettingsPresenter(HealthSettingsView view, ApiService repository, String childId) {
        this.view = view;
        this.childId = childId;
        this.repository = repository;
    }

    public void start() {
        fetchHealth();
    }

    public void saveStepLength(int value){
        // The picker value travels as a string, e.g. 70 becomes "70".
        Disposable subscription = repository.setStepLength(childId, String.valueOf(value))
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((disposable) -> {
                    view.showLoading();
                })
                .doFinally(() -> {
                    view.hideLoading();
                })
                .subscribe((result) -> {
                    // The refetch starts its own loading cycle after this one's doFinally has
                    // hidden the indicator.
                    fetchHealth();
                }, (error)  -> {
                    view.showError(error);
                });
        // Registering the subscription lets the view cancel an in-flight request when it is
        // destroyed.
        view.disposeOnDestroy(subscription);

    }

    public void fetchHealth() {
        Disposable subscription = repository.getHealthSettings(childId)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((disposable) -> {
                    view.showLoading();
                })
                .doFinally(() -> {
                    view.hideLoading();
                })
                .subscribe((result) -> {
                    // Only the payload from getData is handed to the view, which passes it to the
                    // adapter.
                    view.showHealth(result.getData());
                }, (error)  -> {
                    view.showError(error);
                });
        view.disposeOnDestroy(subscription);
    }

    /**
     * Same flow as saveStepLength, applied to the weight value.
     */
    public void saveWeight(int value) {
        Disposable subscription = repository.setWeight(childId, String.valueOf(value))
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((disposable) -> {
                    view.showLoading();
                })
                .doFinally(() -> {
                    view.hideLoading();
                })
                .subscribe((result) -> {
                    fetchHealth();
                }, (error)  -> {
                    view.showError(error);
                });
        view.disposeOnDestroy(subscription);

    }
}
