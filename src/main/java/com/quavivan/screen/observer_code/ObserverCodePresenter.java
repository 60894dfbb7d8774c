/*
 * Fetches the user's code through ApiService with RxTransformers.applySchedulers and passes the
 * code, or the error, to the view. The subscription goes to disposeOnDestroy. refresh, which runs
 * when the countdown ends, loads again.
 */
package com.quavivan.screen.observer_code;

import com.quavivan.data.ApiService;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.ActivationCode;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class ObserverCodePresenter {

    private ObserverCodeView view;
    private ApiService repository;

    public ObserverCodePresenter(ObserverCodeView view, KeyValueStorage keyValueStorage, ApiService repository) {
        this.repository = repository;
        this.view = view;
    }

    public void loadCode() {
        Disposable subscription = repository.getUserCode()
                .compose(RxTransformers.applySchedulers())
                .subscribe((ApiResponse response) -> {
                    // The response data is cast to ActivationCode; a null here reaches showCode,
                    // which hides the code views.
                    view.showCode((ActivationCode) response.getData());
                }, (Throwable error) -> {
                    view.showError(error);
                });
        view.disposeOnDestroy(subscription);
    }

    public void onCodeLongClick() {
        view.copyCode();
    }

    public void refresh() {
        loadCode();
    }
}
