/*
 * Drives the add-device wizard through the step field: 0 is the phone number, 1 the device id, 2
 * the name, and 3 the page after a successful add. goNext validates the current step and advances.
 * At step 1 it waits for the server's checkDevice answer before jumping to 2, and from step 2 on
 * it submits the filled AddDeviceRequest. Each step change calls onStepChanged so the view swaps
 * fragments, and setPrevVisible keeps Prev hidden at step 0. The phone model captured at step 0 is
 * kept in phoneEntry for the final request.
 */
package com.quavivan.screen.adddevice;

import com.quavivan.R;
import com.quavivan.data.ApiService;

import app.model.AddDeviceRequest;
import app.model.BindResult;
import app.model.Country;
import app.model.PhoneModel;
import app.model.Operator;
import app.util.ContactPhoneReader;
import app.util.DateUtil;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.regex.Pattern;

public class AddDevicePresenter {
    private AddDeviceView view;
    private PhoneModel phoneEntry;
    private BindResult bindResult;
    private ApiService repository;
    /**
     * Created with the device type and filled in across the steps; the device id is written when
     * step 1 is checked and again on submit.
     */
    private AddDeviceRequest request;
    /**
     * Only this class changes it, and each change is followed by onStepChanged so the view stays
     * in step.
     */
    private int step;


    public AddDevicePresenter(AddDeviceView view, ApiService repository, String deviceType) {
        this.view = view;
        this.repository = repository;
        request = new AddDeviceRequest(deviceType);

    }

    private void verifyDeviceId() {
        String deviceId = view.getDeviceIdText();
        // On error only showError runs, so the user stays on step 1 and can press Next again.
        Disposable req = repository.checkDevice(deviceId)
                .compose(RxTransformers.applySchedulers())
                .subscribe(response -> {
                    // The id step leads to the name step, however many checks Next has sent.
                    step = 2;
                    view.setPrevVisible(step != 0);
                    view.onStepChanged(step);
                    // Next now reads as the add label, which stays until goNext or goBack resets
                    // it.
                    view.setNextLabel(R.string.add_button_title);
                }, err -> {
                    view.showError(err);
                });
        view.disposeOnDestroy(req);
    }


    /**
     * Relies on phoneEntry being set at step 0. The request gets the country code, the device id,
     * the name, and the dial code plus local number.
     */
    public void submitDevice() {
        request.setCountry(phoneEntry.getCountry().getCode());
        request.setDeviceId(view.getDeviceIdText());
        request.setName(view.getDeviceName());
        // The operator is always a fixed "Other" value, and settings sending is set to 0.
        Operator operator = new Operator("Other");
        request.setOperator(operator);
        request.setPhone(phoneEntry.getCountry().getDialCode() + phoneEntry.getNumber());
        request.setSendSettings(0);

        Disposable req = repository.addDevice(request)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> view.showLoading())
                .subscribe(response -> {
                    view.hideLoading();
                    // Moves from 2 to 3, which shows the last page, and hides the Prev/Next bar so
                    // the wizard can no longer be stepped.
                    step++;
                    view.setNavigationVisible(false);
                    view.onStepChanged(step);

                    bindResult = response.getData();
                    // When the server returns a bind time and daysBetween that time and now is 0,
                    // the setup button on the last page is hidden. A missing bind time leaves the
                    // button shown.
                    if (bindResult.getBindTime() != null) {
                        if (DateUtil.daysBetween(DateUtil.fromUnixSecondsBoxed(bindResult.getBindTime()), new Date()) == 0) {
                            view.hideSetupButton();
                        }
                    }
                }, err -> {
                    view.hideLoading();
                    view.showError(err);
                });
        view.disposeOnDestroy(req);
    }

    public void onPhoneContactPicked(Country country, ContactPhoneReader reader) {
        String contactPhone = reader.getPhoneNumber();
        if (contactPhone != null) {
            // Removes the selected dial code from the start of the number so the field keeps only
            // the local part.
            contactPhone = contactPhone.replaceFirst("^" + Pattern.quote(country.getDialCode()), "");
            view.setPhoneNumber(contactPhone);
        }
    }

    public void onModelSelected(Operator model) {
        // A null model, as the activity sends, becomes an Operator named Other, whose name is then
        // passed to showError.
        if (model == null) {
            model = new Operator("Other");
        }
        view.showError(model.getName());
    }

    public void onDeviceIdScanned(String deviceId) {
        view.setDeviceId(deviceId);
    }


    public boolean isNameValid() {

        // Only an empty name fails; a name of spaces passes.
        if (view.getDeviceName().length() == 0) {
            view.showMessage(R.string.add_device_name_input);
            return false;
        }
        return true;
    }

    public boolean isDeviceIdValid() {
        if (view.getDeviceIdText().length() == 0) {
            view.showMessage(R.string.add_device_id_input);
            return false;
        }
        return true;
    }

    public boolean validatePhone() {
        // Only checks that something was typed. phoneEntry is captured here, so a passing check
        // always leaves it set.
        if (view.getPhoneNumberView().getmPhoneNumber().getText().length() == 0) {
            view.showMessage(R.string.watch_phone_required);
            return false;
        }
        phoneEntry = view.getPhoneNumberView().getPhoneModel();
        return true;
    }

    public boolean isModelValid() {
        return true;
    }

    public void finishWizard() {
        view.finishWithResult();
    }

    public void start() {
        step = 0;
        view.setPrevVisible(step != 0);
        view.onStepChanged(step);
        view.setNextLabel(R.string.add_device_button_next);
    }

    public void goNext() {
        // From step 2 on, Next never moves the counter itself; a valid name triggers submitDevice,
        // and its success raises the step.
        if (step >= 2) {
            if (isNameValid()) {
                submitDevice();
            }
            return;
        }
        view.setNextLabel(R.string.add_device_button_next);
        // isModelValid always passes, so step 0 depends only on the phone check.
        if (step == 0 && isModelValid() && validatePhone()) {
            phoneEntry = view.getPhoneNumberView().getPhoneModel();
            step++;
            view.setPrevVisible(step != 0);
            view.onStepChanged(step);
        } else if (step == 1 && isDeviceIdValid()) {
            request.setDeviceId(view.getDeviceIdText());
            // The step only moves once the server accepts the id, in the success callback of
            // verifyDeviceId.
            verifyDeviceId();
        }
    }

    public void onScanRequested() {
        view.openScanner();
    }

    public void onPickContactRequested() {
        view.pickContact();
    }

    public void goBack() {
        step--;
        // Going back from step 2 leaves the add label, so Next returns to the plain next label.
        view.setNextLabel(R.string.add_device_button_next);
        view.setPrevVisible(step != 0);
        view.onStepChanged(step);
    }
}
