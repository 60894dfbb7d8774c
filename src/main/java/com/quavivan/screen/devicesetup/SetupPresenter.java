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

    private com.tbruyelle.rxpermissions2.RxPermissions settings;

    private DeviceSetupInfo selectedOperator;

    public SetupPresenter(ApiService repository, SetupView view, com.tbruyelle.rxpermissions2.RxPermissions settings) {
        this.repository = repository;
        this.view = view;

        this.settings = settings;
    }

    // index of the current setup step
    private int attempts = 0;

    private CommandResponse server;

    private CommandResponse internet;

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
                    // The label changes only when the list is non-empty. A failure calls retry,
                    // which advances to step 1 or closes the screen.
                    if (apiListResponse.getData().size() > 0) {
                        internet = apiListResponse.getData().get(0);
                        view.setOperatorText(operator.getName());
                    }
                }, throwable -> {
                    retry();
                }));
    }

    private void loadServer() {
        view.addDisposable(repository.getDeviceCommands(language, "server", (String) null, (Integer) null)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    view.showLoading();
                })
                .doFinally(view::hideLoading)
                .subscribe(apiListResponse -> {
                    // An empty server list closes the screen. A failure calls retry, and on step 1
                    // that also closes it.
                    if (apiListResponse.getData().size() > 0) {
                        server = apiListResponse.getData().get(0);
                    } else {
                        view.finish();
                    }
                }, throwable -> {
                    retry();
                }));
    }

    public void openOperatorList() {
        view.openOperators();
    }

    public void start(DeviceSetupInfo operator, String lang) {
        selectedOperator = operator;
        language = lang;
        view.goToStep(attempts);
        // operator must be non-null. An id above 0 means an operator was already chosen, so its
        // details load right away.
        if (selectedOperator.getOperatorId() > 0) {
            loadOperator(new Operator(selectedOperator.getOperatorId(), selectedOperator.getOperatorName(), "", ""));
        }
    }

    public void onOperatorSelected(Operator operator) {
        loadOperator(operator);
    }

    /**
     * attempts only goes from 0 to 1. The first call advances and loads the server command, and
     * every later call finishes.
     */
    public void retry() {
        if (attempts == 0) {
            attempts++;
            view.goToStep(attempts);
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
        if (internet != null) {
            view.addDisposable(settings.request(new String[]{"android.permission.SEND_SMS"}).subscribe(granted -> {
                view.sendSms(selectedOperator.getCountryCode(), selectedOperator.getPhone(), internet.getCommand(), granted);
            }, throwable -> {
            }));
        }
    }

    public void sendSms() {
        // With no server command yet, this only reloads it. The user must press send again.
        if (server == null) {
            loadServer();
        } else {
            // If permission is granted, the SMS goes out directly and the screen closes. If
            // denied, the SMS app is opened and the screen stays. Errors do nothing.
            view.addDisposable(settings.request(new String[]{"android.permission.SEND_SMS"}).subscribe(granted -> {
                if (granted) {
                    view.sendSms(selectedOperator.getCountryCode(), selectedOperator.getPhone(), server.getCommand(), true);
                    view.finish();
                } else {
                    view.sendSms(selectedOperator.getCountryCode(), selectedOperator.getPhone(), server.getCommand(), false);
                }
            }, throwable -> {
            }));
        }
    }
}
