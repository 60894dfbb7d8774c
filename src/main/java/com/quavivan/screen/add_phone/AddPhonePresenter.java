/*
 * Holds the add-phone flow's state: the current step, the code and the device name, fed by the
 * view's text changes and clicks. Next on step 0 moves to step 1, Next on step 1 submits, and Prev
 * always returns to step 0. After each step change it tells the view which step to show and
 * whether Prev is visible.
 */
package com.quavivan.screen.add_phone;

import com.quavivan.R;
import com.quavivan.data.ApiService;

import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class AddPhonePresenter {
    private ApiService repository;
    private AddPhoneView view;

    private String code = "";
    private String deviceName = "";

    /**
     * Only 0 or 1, since onNextClicked and onPrevClicked are its only writers.
     */
    private int step = 0;


    public AddPhonePresenter(ApiService repository, AddPhoneView view) {
        this.repository = repository;
        this.view = view;
    }


    /**
     * An empty code sends the user back to step 0 with a message, and an empty name stays on step
     * 1. Only with both non-empty is addUser called, and its subscription is handed to the view.
     */
    public void submit() {
        if (code.length()==0){
            view.showMessage(R.string.add_user_empty_code_error);
            // Going back puts the user on the step where the code is entered.
            onPrevClicked();
            return;
        }
        if (deviceName.length()==0){
            view.showMessage(R.string.add_device_name_input);
            return;
        }
        Disposable disposable = repository.addUser(code, deviceName)
                .compose(RxTransformers.applySchedulers())
                .subscribe(r -> {
                    view.onAddSuccess();
                }, e -> {
                    view.showError(e);
                });
        // Handing the subscription to the view lets it be disposed along with the screen.
        view.disposeOnDestroy(disposable);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void onViewReady() {
        view.selectStep(0);
        view.setPrevVisible(step!=0);
    }

    public void setDeviceName(String name){
        deviceName = name;
    }

    public void onNextClicked() {
        if (step == 0) {
            step = 1;
            view.selectStep(1);
            view.setPrevVisible(step != 0);
        } else {
            submit();
        }
    }

    /**
     * A scanned id replaces the code directly and is written into the field, whose text listener
     * then reports the same value back through setCode.
     */
    public void onWatchIdScanned(String id){
        code = id;
        view.setCodeText(id);
    }

    public void onPrevClicked() {
        step = 0;
        view.selectStep(0);
        view.setPrevVisible(step!=0);
    }

    public void onScanClicked() {
        view.openScanner();
    }
}
