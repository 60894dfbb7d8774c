/*
 * Loads operators from the ApiService and hands them to OperatorsView grouped by country, with
 * loading shown around the request. Both start and a refresh call loadOperators.
 */
package com.quavivan.screen.operators;

import com.quavivan.data.ApiService;

import app.model.OperatorGroup;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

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

    public void loadOperators() {
        // A failed request is resubscribed up to five more times before the error reaches
        // showError; the subscription is handed to the view, which disposes of it on destroy.
        Disposable subscription = repository.getOperators()
                .retry(5L)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(it -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .map(response -> {
                    List<OperatorGroup> list = new ArrayList<OperatorGroup>();
                    // An unsuccessful response becomes an empty list, so the view is cleared
                    // instead of being shown an error.
                    if (response.isSuccess()) {
                        list = OperatorGroup.groupByCountry(response.getData());
                    }

                    return list;
                })
                .subscribe(operators -> {
                    view.showOperators(operators);
                }, error -> {
                    view.showError(error);
                });

        view.disposeOnDestroy(subscription);
    }

}
