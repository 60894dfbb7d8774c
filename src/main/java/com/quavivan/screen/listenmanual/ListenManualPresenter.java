package com.quavivan.screen.listenmanual;

import com.quavivan.data.ApiService;

import app.model.Device;
import app.util.RxTransformers;

import f.d.n.b;
import f.d.p.c_2;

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
        b uploadLog = repository.uploadLog(child.getUserId(), "+"+phone).a(RxTransformers.applySchedulers())
                .b((c_2<b>) s -> view.showLoading())
                .a(response -> {
                    view.hideLoading();
                    view.showSuccess(phone);
                }, (c_2<Throwable>) throwable -> {
                    view.hideLoading();
                    view.showError(throwable);
                }, () -> view.hideLoading());
        view.showResult(uploadLog);
    }
}
