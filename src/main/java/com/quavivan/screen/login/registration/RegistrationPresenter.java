package com.quavivan.screen.login.registration;

import com.quavivan.R;
import com.quavivan.app.MayakApp;
import com.quavivan.data.ApiService;
import com.quavivan.data.response.ApiResponse;

import app.util.RxTransformers;
import app.util.Validators;

import e.c.a.b.e0;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RegistrationPresenter {

	private ApiService mRepository;
	private RegistrationView mView;

	public RegistrationPresenter(final ApiService repository, final RegistrationView view, final boolean phoneMode) {
		this.mView = view;
		this.mRepository = repository;
	}

	public void start() {

	}

	public void requestPasswordByEmail(final String email) {
		if (Validators.isValidEmail(email)) {
			Disposable disposable = mRepository.rateItem(
					"",
					MayakApp.getInstance().getResources().getString(R.string.lang),
					email,
					"")
					.a(RxTransformers.applySchedulers())
					.b((Consumer<Disposable>) disposable1 -> {
						mView.showLoading();
					})
					.a(() -> mView.hideLoading())
					.a((Consumer<ApiResponse>) apiResponse -> {
						if (apiResponse.isSuccess()) {
							e.c.a.b.b tracker = e.c.a.b.b.p();
							e0 event = new e0();
							event.a("get_password");
							event.a(true);
							tracker.a(event);
							mView.showActionButton(R.string.alert_dialog_success, R.string.login_email_sended, view -> {
								mView.finishWithEmail(email);
							});
						} else {
							mView.showMessage(apiResponse.getCode() == 102 ? R.string.login_pasword_attempt : R.string.login_error);
						}
					}, (Consumer<Throwable>) throwable -> {
						mView.showError(throwable);
					});
			mView.showResult(disposable);
		} else {
			mView.showMessage(R.string.login_email_error);
		}
	}

	public void requestPasswordByPhone(final String phone, final String country) {
		if (phone.length() > 0) {
			Disposable disposable = mRepository.rateItem(
					phone,
					country,
					"",
					country)
					.a(RxTransformers.applySchedulers())
					.b((Consumer<Disposable>) disposable1 -> {
						mView.showLoading();
					})
					.a(() -> mView.hideLoading())
					.a((Consumer<ApiResponse>) apiResponse -> {
						if (apiResponse.isSuccess()) {
							e.c.a.b.b tracker = e.c.a.b.b.p();
							e0 event = new e0();
							event.a("get_password");
							event.a(true);
							tracker.a(event);
							mView.showActionButton(R.string.alert_dialog_success, R.string.login_phone_sended, view -> {
								mView.finishWithPhone(phone, country);
							});
						} else {
							mView.showMessage(apiResponse.getCode() == 102 ? R.string.login_pasword_attempt : R.string.login_error);
						}
					}, (Consumer<Throwable>) throwable -> {
						mView.showError(throwable);
					});
			mView.showResult(disposable);
		} else {
			mView.showMessage(R.string.login_phone_error);
		}
	}

	public void onOfertaClicked() {
		mView.openPrivacyPolicy();
	}
}
