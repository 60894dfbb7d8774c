package com.quavivan.screen.devicesetup;

import com.quavivan.data.ApiService;

import app.core.model.DeviceSetupInfo;
import app.model.CommandResponse;
import app.model.Operator;
import app.util.RxTransformers;

/**
 * Runs the two-step setup. Step 0 chooses the operator and sends its internet command by SMS to
 * the child's phone. Step 1 fetches the server command and sends it the same way.
 */
public class SetupPresenter {

    private ApiService repository;
    private SetupView view;

    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;

    private DeviceSetupInfo setupInfo;

    public SetupPresenter(ApiService repository, SetupView view, com.tbruyelle.rxpermissions2.RxPermissions rxPermissions) {
        this.repository = repository;
        this.view = view;

        this.rxPermissions = rxPermissions;
    }

    // index of the current setup step
    private int step = 0;

    private CommandResponse serverCommand;

    private CommandResponse internetCommand;

    /**
     * Stays "ru" until start passes the app language.
     */
    private String language = "ru";

    private void loadOperator(Operator operator) {
        view.addDisposable(repository.getDeviceCommands(language, "internet", null, operator.getOperatorId())
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    view.showLoading();
                })
                .doFinally(view::hideLoading)
                .subscribe(apiListResponse -> {
                    // The label changes only when the list is non-empty. A failure calls nextStep,
                    // which advances to step 1 or closes the screen.
                    if (apiListResponse.getData().size() > 0) {
                        internetCommand = apiListResponse.getData().get(0);
                        view.setOperatorText(operator.getName());
                    }
                }, throwable -> {
                    nextStep();
                }));
    }

    private void loadServer() {
        view.addDisposable(repository.getDeviceCommands(language, "server", null, null)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    view.showLoading();
                })
                .doFinally(view::hideLoading)
                .subscribe(apiListResponse -> {
                    // An empty server list closes the screen. A failure calls nextStep, and on step 1
                    // that also closes it.
                    if (apiListResponse.getData().size() > 0) {
                        serverCommand = apiListResponse.getData().get(0);
                    } else {
                        view.finish();
                    }
                }, throwable -> {
                    nextStep();
                }));
    }

    public void openOperatorList() {
        view.openOperators();
    }

    public void start(DeviceSetupInfo info, String lang) {
        setupInfo = info;
        language = lang;
        view.goToStep(step);
        // info must be non-null. An id above 0 means an operator was already chosen, so its
        // details load right away.
        if (setupInfo.getOperatorId() > 0) {
            loadOperator(new Operator(setupInfo.getOperatorId(), setupInfo.getOperatorName(), "", ""));
        }
    }

    public void onOperatorSelected(Operator operator) {
        loadOperator(operator);
    }

    /**
     * step only goes from 0 to 1. The first call advances and loads the server command, and
     * every later call finishes.
     */
    public void nextStep() {
        if (step == 0) {
            step++;
            view.goToStep(step);
            loadServer();
        } else {
            view.finish();
        }
    }

    /**
     * Sends the chosen operator's internet command as sendSms sends the server command, but the
     * screen stays so that next leads to step 1. Before an operator is chosen it sends nothing.
     */
    public void sendOperatorSms() {
        if (internetCommand != null) {
            view.addDisposable(rxPermissions.request(new String[]{"android.permission.SEND_SMS"}).subscribe(granted -> {
                view.sendSms(setupInfo.getCountryCode(), setupInfo.getPhone(), internetCommand.getCommand(), granted);
            }, throwable -> {
            }));
        }
    }

    public void sendSms() {
        // With no server command yet, this only reloads it. The user must press send again.
        if (serverCommand == null) {
            loadServer();
        } else {
            // If permission is granted, the SMS goes out directly and the screen closes. If
            // denied, the SMS app is opened and the screen stays. Errors do nothing.
            view.addDisposable(rxPermissions.request(new String[]{"android.permission.SEND_SMS"}).subscribe(granted -> {
                if (granted) {
                    view.sendSms(setupInfo.getCountryCode(), setupInfo.getPhone(), serverCommand.getCommand(), true);
                    view.finish();
                } else {
                    view.sendSms(setupInfo.getCountryCode(), setupInfo.getPhone(), serverCommand.getCommand(), false);
                }
            }, throwable -> {
            }));
        }
    }
}
