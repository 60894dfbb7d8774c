/*
 * Requests a password from the server for an email or a phone number. Input is validated first and
 * sent through registerAccount with schedulers applied. Loading is shown on subscribe and hidden
 * when the request ends. On success a sign-up event is logged and an alert is shown, whose
 * callback returns the value to the view. Each subscription goes to the view's disposeOnDestroy.
 */
package com.quavivan.screen.login.registration;

import com.quavivan.R;
import com.quavivan.app.MayakApp;
import com.quavivan.data.ApiService;

import app.util.RxTransformers;
import app.util.ValidationUtils;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;

import io.reactivex.disposables.Disposable;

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
		if (ValidationUtils.isValidEmail(email)) {
			// In email mode the first and last arguments are empty strings and the second is the
			// localized lang resource; the phone path fills the other positions.
			Disposable disposable = mRepository.registerAccount(
					"",
					MayakApp.getInstance().getResources().getString(R.string.lang),
					email,
					"")
					.compose(RxTransformers.applySchedulers())
					.doOnSubscribe(subscription -> {
						mView.showLoading();
					})
					.doFinally(() -> mView.hideLoading())
					.subscribe(apiResponse -> {
						// A failed response with code 102 shows the attempt message and any other
						// code shows the generic error. Thrown errors skip this branch and go to
						// showError.
						if (apiResponse.isSuccess()) {
							Answers tracker = Answers.getInstance();
							SignUpEvent event = new SignUpEvent();
							event.putMethod("get_password");
							event.putSuccess(true);
							tracker.logSignUp(event);
							// finishWithEmail runs only from the alert's callback, so the screen
							// stays open until that callback fires.
							mView.showAlert(R.string.alert_dialog_success, R.string.login_email_sended, view -> {
								mView.finishWithEmail(email);
							});
						} else {
							mView.showMessage(apiResponse.getCode() == 102 ? R.string.login_pasword_attempt : R.string.login_error);
						}
					}, throwable -> {
						mView.showError(throwable);
					});
			// Handing the disposable to the view ties the request's lifetime to the screen.
			mView.disposeOnDestroy(disposable);
		} else {
			mView.showMessage(R.string.login_email_error);
		}
	}

	public void requestPasswordByPhone(final String phone, final String country) {
		// Only emptiness is checked: any non-empty string passes, and a null phone throws on
		// length().
		if (phone.length() > 0) {
			// Phone mode sends the country in both the second and fourth positions and an empty
			// email.
			Disposable disposable = mRepository.registerAccount(
					phone,
					country,
					"",
					country)
					.compose(RxTransformers.applySchedulers())
					.doOnSubscribe(subscription -> {
						mView.showLoading();
					})
					.doFinally(() -> mView.hideLoading())
					.subscribe(apiResponse -> {
						if (apiResponse.isSuccess()) {
							Answers tracker = Answers.getInstance();
							SignUpEvent event = new SignUpEvent();
							event.putMethod("get_password");
							event.putSuccess(true);
							tracker.logSignUp(event);
							mView.showAlert(R.string.alert_dialog_success, R.string.login_phone_sended, view -> {
								mView.finishWithPhone(phone, country);
							});
						} else {
							mView.showMessage(apiResponse.getCode() == 102 ? R.string.login_pasword_attempt : R.string.login_error);
						}
					}, throwable -> {
						mView.showError(throwable);
					});
			mView.disposeOnDestroy(disposable);
		} else {
			mView.showMessage(R.string.login_phone_error);
		}
	}

	public void onOfertaClicked() {
		mView.openPrivacyPolicy();
	}
}
