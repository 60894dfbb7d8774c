package com.quavivan.screen.operators;

import com.quavivan.data.ApiService;

import app.model.OperatorGroup;
import app.util.RxTransformers;

import f.d.n.b;

import java.util.ArrayList;
import java.util.List;

public class OperatorsPresenter {

    private OperatorsView view;
    private ApiService repository;

    public OperatorsPresenter(OperatorsView view, ApiService repository) {
        this.view = view;
        this.repository = repository;
    }

    public void start() {
        loadOperators();
    }

    /**
     * Each call creates a new subscription. Refresh calls this again, and so does start.
     */
    public void loadOperators() {
        b subscription = repository.fetchBanners()
                .a(5L)
                .a(RxTransformers.applySchedulers())
                .b(it -> view.showLoading())
                .a(() -> view.hideLoading())
                .b(response -> {
                    // An unsuccessful response yields an empty list, so the screen is cleared
                    // rather than shown an error. Only a thrown error reaches showError.
                    List<OperatorGroup> list = new ArrayList<OperatorGroup>();
                    if (response.isSuccess()) {
                        list = OperatorGroup.groupByCountry(response.getData());
                    }

                    return list;
                })
                .a(operators -> {
                    view.showOperators(operators);
                }, error -> {
                    view.showError((Throwable) error);
                });

        view.showResult(subscription);
    }

}
