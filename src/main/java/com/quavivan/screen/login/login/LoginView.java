package com.quavivan.screen.login.login;

import app.ui.view.ScreenView;

public interface LoginView extends ScreenView {

	void setPhoneVisible(boolean visible);
	void openRegistration();
	void hideKeyboard();

	void setEmailVisible(boolean visible);

	void openMain();
}
