/*
 * Loads and changes one child device's health data for HealthView. loadPeriod fetches stats for a
 * period and remembers it; setActivityEnabled toggles step tracking and then reloads that period;
 * requestHeartRate triggers a heart-rate request and then reloads. Each request reports errors to
 * the view and registers its subscription with disposeOnDestroy.
 */
package com.quavivan.screen.health;

import com.quavivan.data.ApiService;

import app.model.Device;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class HealthPresenter {

    /**
     * 1 is week, 2 is month and 3 is year, matching the segment ids; refresh and reload use this
     * value.
     */
    private int period = 1;
    private Device child;
    private HealthView view;
    private ApiService repository;

    public HealthPresenter(Device child, HealthView view, ApiService repository) {
        this.child = child;
        this.view = view;
        this.repository = repository;
    }

    public void requestHeartRate() {
        // The reply's content is not read; any item simply triggers reload.
        Disposable disposable = repository.heartbeat(child.getUserId())
                .compose(RxTransformers.applySchedulers())
                .subscribe((item) -> {
                    reload();
                }, (e) -> {
                    view.showError(e);
                });
        view.disposeOnDestroy(disposable);
    }

    public void onPageChanged(int position) {
        // The refresh icon shows only on the first page.
        view.setRefreshVisible(position == 0);
    }

    public void loadPeriod(int period, boolean isToday) {
        // The period is stored before the request, so later reloads and the toggle's follow-up use
        // the newest one; the success callback reads this field when data arrives, not the
        // argument.
        this.period = period;

        // Period and today flag are sent as strings: period 2 with today set gives "2" and "1".
        Disposable disposable = repository.getHealth(child.getUserId(), String.valueOf(period), isToday ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((result) -> {
                    view.showLoading();
                })
                .subscribe((item) -> {
                    view.hideLoading();
                    view.showStats(item.getData(), this.period);
                }, (error) -> {
                    // Only non-null error messages are passed to EventPoster.
                    if (error.getMessage() != null)
                        EventPoster.reportEvent(error.getMessage());
                    view.hideLoading();
                    view.showError(error);
                }, () -> {
                    view.hideLoading();
                });

        view.disposeOnDestroy(disposable);

    }

    public void setActivityEnabled(boolean enabled) {
        Disposable disposable = repository.setStepsOn(child.getUserId(), enabled ? "1" : "0")
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((result) -> {
                    view.showLoading();
                })
                .subscribe((item) -> {
                    view.hideLoading();
                    // On success the current period is fetched again, so the switch and the
                    // figures reflect the server's new state.
                    loadPeriod(period, true);
                }, (error) -> {
                    // On failure the switch goes back to its previous state; the view does this
                    // with its listener detached, so no second request starts.
                    view.setActivitySwitchChecked(!enabled);
                    view.hideLoading();
                    view.showError(error);
                }, () -> {
                    view.hideLoading();
                });

        view.disposeOnDestroy(disposable);
    }

    /**
     * refresh and reload both request the stored period with the today flag set.
     */
    public void refresh() {
        loadPeriod(period, true);
    }


    public void reload() {
        loadPeriod(period, true);
    }
}
