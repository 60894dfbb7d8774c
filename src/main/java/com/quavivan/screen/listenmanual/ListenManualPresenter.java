package com.quavivan.screen.listenmanual;

import com.quavivan.data.ApiService;

import app.model.Device;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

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
        Disposable uploadLog = repository.uploadLog(child.getUserId(), "+"+phone).compose(RxTransformers.applySchedulers())
                .doOnSubscribe((Consumer<Disposable>) s -> view.showLoading())
                .subscribe(response -> {
                    view.hideLoading();
                    view.showSuccess(phone);
                }, (Consumer<Throwable>) throwable -> {
                    view.hideLoading();
                    view.showError(throwable);
                }, () -> view.hideLoading());
        view.disposeOnDestroy(uploadLog);
    }
}
