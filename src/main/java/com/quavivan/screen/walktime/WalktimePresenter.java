package com.quavivan.screen.walktime;

import com.quavivan.data.Repository;

import app.model.Device;
import app.core.model.Walktime;
import app.util.RxTransformers;

import f.d.n.b;

/**
 * Loads and updates a child's walk-time periods and keeps the latest server copy in walktime.
 */
public class WalktimePresenter {
    private Repository apiService;
    private WalktimeView view;
    private Device child;
    private Walktime walktime;

    public WalktimePresenter(Repository apiService, WalktimeView view, Device child) {
        this.view = view;
        this.child = child;
        // child must be non-null. This initial value lets start() show the list before the first
        // load returns.
        walktime = new Walktime(child.getUserId());
        this.apiService = apiService;
    }

    public Walktime getData() {
        return walktime;
    }

    public void updatePeriod(int period) {
        // Work on a copy so the shown data stays intact until the server confirms
        Walktime updated = new Walktime(walktime);
        // All three periods are always sent, with the removed one cleared in the copy.
        updated.clearPeriod(period);
        b observable = apiService.updateWalktime(child.getUserId(), updated.getFirstPeriod(), updated.getSecondPeriod(), updated.getThirdPeriod())
                .a(RxTransformers.applySchedulers())
                .b(loading -> view.showLoading())
                .a(() -> view.hideLoading())
                .a(response -> {
                    // Success marks the result OK and reloads, so the list shows server state.
                    view.finishWithResult();
                    loadPeriods();
                }, throwable -> {
                    // Failure also marks the result OK before showing the error.
                    view.finishWithResult();
                    view.showError(throwable);
                });
        view.showResult(observable);
    }

    public void start() {
        view.showWalktimes(walktime);
        // Visible until the first load, after which loadPeriods decides.
        view.setAddButtonVisible(true);
        loadPeriods();
    }

    public void loadPeriods() {
        b observable = apiService.getWalktime(child.getUserId())
                .a(RxTransformers.applySchedulers())
                .b(loading -> view.showLoading())
                .a(() -> view.hideLoading())
                .a(response -> {
                    // Replacing walktime keeps getData(), and so the next new-period number, in
                    // line with the server.
                    walktime = response.getData();
                    view.showWalktimes(response.getData());
                    // Three is the maximum, so the add button hides only when all three periods
                    // exist.
                    view.setAddButtonVisible(response.getData().countPeriods() != 3);
                }, throwable -> {
                    view.showError(throwable);
                });
        view.showResult(observable);
    }
}
