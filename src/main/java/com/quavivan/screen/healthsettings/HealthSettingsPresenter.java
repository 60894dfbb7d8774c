package com.quavivan.screen.healthsettings;

import com.quavivan.data.ApiService;

import app.model.UserProfile;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

/**
 * Loads and saves one child's health profile. Every request shows loading until it ends and hands
 * its subscription to the view.
 */
public class HealthSettingsPresenter {

    private String childId;
    private ApiService repository;
    private HealthSettingsView view;

    public HealthSettingsPresenter(HealthSettingsView view, ApiService repository, String childId) {
        this.view = view;
        this.childId = childId;
        this.repository = repository;
    }

    public void start() {
        fetchHealth();
    }

    /**
     * The picked value is sent as a decimal string. The list changes only after success, through a
     * fresh fetch.
     */
    public void saveLength(int value){
        Disposable subscription = repository.cancelAppointment(childId, String.valueOf(value))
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

    /**
     * Also runs after each save, on pull-to-refresh and on a successful activity result.
     * Overlapping calls are not cancelled.
     */
    public void fetchHealth() {
        Disposable subscription = repository.fetchHistoryDetail(childId)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((disposable) -> {
                    view.showLoading();
                })
                .doFinally(() -> {
                    view.hideLoading();
                })
                .subscribe((result) -> {
                    view.showHealth((UserProfile) result.getData());
                }, (error)  -> {
                    view.showError(error);
                });
        view.disposeOnDestroy(subscription);
    }

    /**
     * Same flow as saveLength, applied to the weight value.
     */
    public void saveWeight(int value) {
        Disposable subscription = repository.reportAbuse(childId, String.valueOf(value))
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
