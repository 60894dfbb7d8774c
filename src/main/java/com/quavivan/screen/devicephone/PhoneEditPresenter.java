package com.quavivan.screen.devicephone;

import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.ApiService;

import app.model.CenterPhone;
import app.model.Device;
import app.util.RxTransformers;

import f.d.g_2;
import f.d.n.b;
import f.d.p.a;
import f.d.p.c_2;

/**
 * Reads and saves one of a child's phone numbers: its own phone when mainPhone is set, otherwise
 * the center phone.
 */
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
   * Run by the clear button. It fetches the child's history and, on success, finishes with
   * RESULT_OK without sending the typed number.
   */
  public void load() {
    b d = repository.fetchHistory(child.getUserId())
                             .a(RxTransformers.applySchedulers())
                             .b((c_2<b>) subscription -> {
                               view.showLoading();
                             })
                             .a(view::hideLoading)
                             .a((c_2<ApiResponse>) response -> {
                                     view.hideLoading();
                                     view.finishWithResult();
                                   },
                                   (c_2<Throwable>) error -> {
                                     view.showError(error);
                                   });
    view.showResult(d);
  }

  public void save(String countryCode, String phone) {
    g_2<ApiResponse> observable;
    c_2<ApiResponse> successAction;
    c_2<Throwable> errorAction;
    a action;
    // The branches differ only in the call: bookAppointment for the main phone and bindDevice for
    // the center phone. The handlers are identical.
    if (mainPhone) {
      observable = repository.bookAppointment(child.getUserId(), phone, countryCode)
              .a(RxTransformers.applySchedulers())
              .b((c_2<b>) subscription -> {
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
      // All three handlers hide the loading state.
      action = () -> {
        view.hideLoading();
      };
    } else {
      observable = repository.bindDevice(child.getUserId(), phone, countryCode)
              .a(RxTransformers.applySchedulers())
              .b((c_2<b>) subscription -> {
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

    b d = observable.a(successAction, errorAction, action);
    view.showResult(d);
  }

  public void populate() {
    if (mainPhone) {
      // The main phone is shown only when both the number and its country are set.
      if (child.getPhone() != null && child.getPhoneCountry() != null) {
        CenterPhone centerPhone = new CenterPhone();
        centerPhone.setCountry(child.getPhoneCountry());
        centerPhone.setPhone(child.getPhone());
        view.showPhone(centerPhone);
      }
    } else {
      if (child.getCenterUserPhone() != null) {
        view.showPhone(child.getCenterUserPhone());
      }
    }

    // The clear button appears only when editing the center phone.
    view.showClearButton(!mainPhone);
  }
}
