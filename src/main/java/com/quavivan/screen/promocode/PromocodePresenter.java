/*
 * Holds the code typed on the promo screen and drives the view. updatePromoCode stores the code
 * and enables send only when it is non-empty, and applyPromocode sends it lowercased to the API. A
 * success shows the applied count, and any other result shows the error label.
 */
package com.quavivan.screen.promocode;

import com.quavivan.data.ApiService;

import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

public class PromocodePresenter {

  private ApiService repository;
  private PromocodeView view;
  private String promoCode;

  public PromocodePresenter(ApiService repository, PromocodeView view) {
    this.repository = repository;
    this.view = view;
    promoCode = "";
  }

  /**
   * A failed request goes to showError, while a response marked unsuccessful only reveals the
   * error label.
   */
  public void applyPromocode() {
    Disposable result = repository.getCount(this.promoCode.toLowerCase())
        .compose(RxTransformers.applySchedulers())
        .doOnSubscribe(c -> {
          view.showLoading();
        })
        .doFinally(() -> view.hideLoading())
        .subscribe(result1 -> {
          if (result1.isSuccess()) {
            view.showApplied((Integer) result1.getData());
          } else {
            view.setErrorVisible(true);
          }
        }, throwable -> {
          view.showError(throwable);
        });

    view.disposeOnDestroy(result);
  }

  public void updatePromoCode(String promo) {
    this.promoCode = promo;

    view.setSendEnabled(promoCode.length() == 0 ? false : true);
    view.setErrorVisible(false);
  }

  public void reset() {
    view.setSendEnabled(false);
    view.setErrorVisible(false);
  }
}
