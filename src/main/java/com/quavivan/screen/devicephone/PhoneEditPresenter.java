/*
 * Reads, saves and deletes a device's phone number for the edit screen, in one of two modes fixed
 * at construction: the device's own phone or its center phone. populate shows the current number
 * from the Device without a request and offers the clear button only in center mode. save sends
 * the number to the endpoint for the mode, and clear deletes the center phone. Both show loading
 * on subscribe, hide it when the request ends, and call finishWithResult on success. Subscriptions
 * go to the view to be disposed on destroy.
 */
package com.quavivan.screen.devicephone;

import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.ApiService;

import app.model.CenterPhone;
import app.model.Device;
import app.util.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class PhoneEditPresenter {
  private Device child;
  private PhoneEditView view;
  private boolean mainPhone;
  private ApiService repository;

  public PhoneEditPresenter(PhoneEditView view, Device child, boolean mainPhone, ApiService repository) {
    this.child = child;
    this.view = view;
    this.mainPhone = mainPhone;
    this.repository = repository;
  }

  /**
   * Run by the clear button. It deletes the centre phone and, on success, finishes with
   * RESULT_OK without sending the typed number.
   */
  public void clear() {
    Disposable d = repository.deleteCenterPhone(child.getUserId())
                             .compose(RxTransformers.applySchedulers())
                             .doOnSubscribe(subscription -> {
                               view.showLoading();
                             })
                             .doFinally(view::hideLoading)
                             .subscribe(response -> {
                                     view.hideLoading();
                                     view.finishWithResult();
                                   },
                                   error -> {
                                     view.showError(error);
                                   });
    view.disposeOnDestroy(d);
  }

  /**
   * countryCode is the selected country's code and phone the full number; the repository takes
   * them in the order userId, phone, countryCode.
   */
  public void save(String countryCode, String phone) {
    Observable<ApiResponse> observable;
    Consumer<ApiResponse> successAction;
    Consumer<Throwable> errorAction;
    Action action;
    // The branches differ only in the call: setUserPhone for the main phone and setCenterPhone for
    // the center phone. The handlers are identical.
    if (mainPhone) {
      observable = repository.setUserPhone(child.getUserId(), phone, countryCode)
              .compose(RxTransformers.applySchedulers())
              .doOnSubscribe(subscription -> {
                view.showLoading();
              });
      successAction = response -> {
        view.hideLoading();
        view.finishWithResult();
      };
      errorAction = error -> {
        view.hideLoading();
        view.showError(error);
      };
      action = () -> {
        view.hideLoading();
      };
    } else {
      observable = repository.setCenterPhone(child.getUserId(), phone, countryCode)
              .compose(RxTransformers.applySchedulers())
              .doOnSubscribe(subscription -> {
                view.showLoading();
              });
      successAction = response -> {
        view.hideLoading();
        view.finishWithResult();
      };
      errorAction = error -> {
        view.hideLoading();
        view.showError(error);
      };
      action = () -> {
        view.hideLoading();
      };
    }

    // The completion action hides loading once more after success, which also covers a stream that
    // completes without emitting.
    Disposable d = observable.subscribe(successAction, errorAction, action);
    view.disposeOnDestroy(d);
  }

  public void populate() {
    if (mainPhone) {
      // Both the phone and its country must be set; they are copied into a CenterPhone so
      // showPhone handles both modes with one type.
      if (child.getPhone() != null && child.getPhoneCountry() != null) {
        CenterPhone centerPhone = new CenterPhone();
        centerPhone.setCountry(child.getPhoneCountry());
        centerPhone.setPhone(child.getPhone());
        view.showPhone(centerPhone);
      }
    } else {
      // With nothing stored, the field keeps its empty hint.
      if (child.getCenterUserPhone() != null) {
        view.showPhone(child.getCenterUserPhone());
      }
    }

    // Clear is offered only in center mode because clear always calls deleteCenterPhone.
    view.showClearButton(!mainPhone);
  }
}
