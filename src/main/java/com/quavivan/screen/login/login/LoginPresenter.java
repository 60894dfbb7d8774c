package com.quavivan.screen.login.login;

import com.quavivan.R;
import com.quavivan.data.ApiService;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.Account;
import app.util.EventPoster;
import app.util.RxTransformers;
import app.util.ValidationUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter
{

	private LoginView view;
	private boolean isPhoneLogin = true;
	private boolean isChildLogin = false;
	private KeyValueStorage storage;
	private ApiService apiService;

	public LoginPresenter(LoginView view, boolean isPhoneLogin, KeyValueStorage storage, ApiService apiService)
	{
		this.view = view;
		this.isPhoneLogin = isPhoneLogin;
		this.storage = storage;
		this.apiService = apiService;
	}

	public void start()
	{
		if (isPhoneLogin)
		{
			view.setEmailVisible(false);
			view.setPhoneVisible(true);
		} else {
			view.setPhoneVisible(false);
			view.setEmailVisible(true);
		}
	}

	public void loginWithEmail(final String email, final String pass)
	{
		view.hideKeyboard();
		if (!ValidationUtils.isValidEmail(email))
		{
			view.showMessage(R.string.login_email_error);
			return;
		}
		if (pass.length() <= 0)
		{
			view.showMessage(R.string.login_pass_error);
			return;
		}

		final Account acc = new Account(email);
		storage.saveUserProfile(acc);
		storage.savePassword(pass);
		final Map<String, Object> params = new HashMap<>();
		params.put("phone", email);
		params.put("isParent", !isChildLogin);

		Disposable subscription = apiService.login().compose(RxTransformers.applySchedulers())
				.doOnSubscribe(s -> view.showLoading())
				.doFinally(view::hideLoading).subscribe(response -> {
					params.put("success", true);
					EventPoster.postLogin(params, true);
					if (response.isSuccessful())
					{
						if (response.body().isSuccess())
						{
							Account account = response.body().getData();
							storage.saveUserProfile(account);
							storage.savePassword(pass);
							view.openMain();
						}
						else {
							view.showMessage(R.string.login_error);
							storage.saveUserProfile(null);
							storage.savePassword("");
						}
					} else {
						if (response.code() == 401)
						{
							view.showMessage(R.string.login_error);
							storage.saveUserProfile(null);
							storage.savePassword("");
						} else {
							view.showMessage(R.string.server_error);
							storage.saveUserProfile(null);
							storage.savePassword("");
						}
					}
				}, throwable -> {
					storage.saveUserProfile(null);
					storage.savePassword("");
					view.showError(throwable);
				});
		view.disposeOnDestroy(subscription);
	}

	public void onRegisterClick()
	{
		view.openRegistration();
	}

	public void loginWithPhone(String phone, final String pass)
	{
		view.hideKeyboard();
		if (phone.length() <= 0) {
			view.showMessage(R.string.login_phone_error);
			return;
		}
		if (pass.length() <= 0) {
			view.showMessage(R.string.login_pass_error);
			return;
		}

		final Account acc = new Account(phone);
		storage.saveUserProfile(acc);
		storage.savePassword(pass);
		final Map<String, Object> params = new HashMap<>();
		params.put("phone", phone);
		params.put("isParent", !isChildLogin);

		Disposable subscription = apiService.login().compose(RxTransformers.applySchedulers())
				.doOnSubscribe(s -> view.showLoading())
				.doFinally(view::hideLoading).subscribe(response -> {
					params.put("success", true);
					EventPoster.postLogin(params, true);
					if (response.isSuccessful())
					{
						if (response.body().isSuccess())
						{
							Account account = response.body().getData();
							storage.saveUserProfile(account);
							storage.savePassword(pass);
							view.openMain();
						} else {
							view.showMessage(R.string.login_error);
							storage.saveUserProfile(null);
							storage.savePassword("");
						}
					}
					else {
						if (response.code() == 401) {
							view.showMessage(R.string.login_error);
							storage.saveUserProfile(null);
							storage.savePassword("");
						} else {
							view.showMessage(R.string.server_error);
							storage.saveUserProfile(null);
							storage.savePassword("");
						}
					}
				}, throwable -> {
					storage.saveUserProfile(null);
					storage.savePassword("");
					view.showError(throwable);
				});
		view.disposeOnDestroy(subscription);
	}
}
