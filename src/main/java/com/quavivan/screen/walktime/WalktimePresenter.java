/*
 * Keeps the walk-time schedule of one child device and syncs it with the server for
 * WalkTimeAcitivity. start shows an empty schedule built for the child's user id, then fetches the
 * stored one. loadPeriods replaces the local copy only on success. removePeriod sends all three
 * periods with one cleared, then reloads, and every request is registered with the view for
 * disposal on destroy.
 */
package com.quavivan.screen.walktime;

import com.quavivan.data.ApiService;

import app.model.Device;
import app.model.PeriodSchedule;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class WalktimePresenter {
    private ApiService apiService;
    private WalktimeView view;
    private Device child;
    private PeriodSchedule walktime;

    public WalktimePresenter(ApiService apiService, WalktimeView view, Device child) {
        this.view = view;
        this.child = child;
        walktime = new PeriodSchedule(child.getUserId());
        this.apiService = apiService;
    }

    public PeriodSchedule getData() {
        return walktime;
    }

    public void removePeriod(int period) {
        // Work on a copy so the shown data stays intact until the server confirms
        PeriodSchedule updated = new PeriodSchedule(walktime);
        updated.clearPeriod(period);
        // All three periods go in one call. For example, clearing period 2 sends period 1
        // unchanged, the cleared period 2, and period 3 unchanged.
        Disposable subscription = apiService.setWalkTimes(child.getUserId(), updated.getFirstPeriod(), updated.getSecondPeriod(), updated.getThirdPeriod())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(loading -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(response -> {
                    view.setOkResult();
                    loadPeriods();
                }, throwable -> {
                    view.setOkResult();
                    view.showError(throwable);
                });
        view.disposeOnDestroy(subscription);
    }

    public void start() {
        view.showWalktimes(walktime);
        view.setAddButtonVisible(true);
        loadPeriods();
    }

    public void loadPeriods() {
        Disposable subscription = apiService.getWalkTimes(child.getUserId())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(loading -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(response -> {
                    walktime = response.getData();
                    view.showWalktimes(response.getData());
                    // The add button hides once three periods exist, and stays visible for 0, 1 or
                    // 2.
                    view.setAddButtonVisible(response.getData().countPeriods() != 3);
                }, throwable -> {
                    view.showError(throwable);
                });
        view.disposeOnDestroy(subscription);
    }
}
