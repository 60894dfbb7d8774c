package com.quavivan.screen.listenmanual;

import com.quavivan.data.ApiService;

import app.model.Device;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class ListenManualPresenter {
    private ApiService repository;
    private ListenManualView view;
    private Device child;

    public ListenManualPresenter(ListenManualView view, ApiService repository, Device child) {
        this.child = child;
        this.view = view;
        this.repository = repository;
    }

    public void start() {

    }

    public void listen(String phone) {
        Disposable subscription = repository.monitor(child.getUserId(), "+"+phone).compose(RxTransformers.applySchedulers())
                .doOnSubscribe(s -> view.showLoading())
                .subscribe(response -> {
                    view.hideLoading();
                    view.showSuccess(phone);
                }, throwable -> {
                    view.hideLoading();
                    view.showError(throwable);
                }, () -> view.hideLoading());
        view.disposeOnDestroy(subscription);
    }
}
