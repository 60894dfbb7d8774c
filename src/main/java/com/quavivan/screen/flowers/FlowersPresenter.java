/*
 * Holds the flower count chosen for one child device and uploads it. loadProgress seeds the count
 * from the device, setProgress stores each change and echoes it to the view, and send posts the
 * current count while the view shows loading.
 */
package com.quavivan.screen.flowers;

import com.quavivan.data.ApiService;

import app.model.Device;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class FlowersPresenter {

    private Device child;
    private int progress;
    private FlowersView view;
    private ApiService repository;

    public FlowersPresenter(FlowersView view, Device child, ApiService repository) {
        this.view = view;
        this.child = child;
        this.repository = repository;
    }

    public void loadProgress() {
        // A count of 0 or less is still stored but is not shown, so the bar keeps the value it has
        // in the layout.
        progress = child.getFlower();
        if (progress>0) {
            view.showProgress(progress);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        view.showProgress(progress);
    }

    public void send() {

        // The count is sent as its decimal string, so 12 becomes "12". On success the presenter
        // hides loading and calls showSuccess, which closes the screen; on failure it hides
        // loading and reports the error.
        Disposable disposable = repository.setFlowerCount(child.getUserId(), String.valueOf(progress))
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((result) -> {
                    view.showLoading();
                })
                .subscribe((item) -> {
                    view.hideLoading();
                    view.showSuccess();
                }, (error) -> {
                    view.hideLoading();
                    view.showError(error);
                }, () -> {
                    view.hideLoading();
                });
        view.disposeOnDestroy(disposable);
    }
}
