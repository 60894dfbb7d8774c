/*
 * Drives the OAuth login screen. start passes the provider's login address through
 * ServerAddress.resolve and gives it to the view to load. When the view reports a backend name and
 * token, onTokenReceived logs a login event and stores the OAuth flag, the header and the raw
 * token. It then asks the view to finish.
 */
package com.quavivan.screen.login.oauth;

import com.quavivan.data.network.ServerAddress;
import com.quavivan.data.storage.KeyValueStorage;

import app.util.EventPoster;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

public class OAuthPresenter {

	private OAuthView mView;
	private String mProvider;
	private KeyValueStorage mStorage;

	public OAuthPresenter(OAuthView view, String provider, KeyValueStorage storage) {
		this.mView = view;
		this.mProvider = provider;
		this.mStorage = storage;
	}

	public void start() {
		loadUrl(ServerAddress.resolve("https://api.vendor.example/oauth/login/" + mProvider));
	}

	public void onLoadError() {

	}

	public void loadUrl(final String url) {
		mView.showUrl(url);
	}

	public void onTokenReceived(final String backendName, final String token) {
		// The backend name sits between the scheme and the token: backend "google" with token
		// "abc" gives "Bearer google abc".
		final String header = "Bearer " + backendName + " " + token;
		Answers tracker = Answers.getInstance();
		LoginEvent event = new LoginEvent();
		event.putMethod(backendName);
		event.putSuccess(true);
		tracker.logLogin(event);
		EventPoster.reportEvent("type: " + backendName);
		// All three values are written before finishWithResult, so they are already stored when
		// the screen ends.
		mStorage.setOAuthUser(true);
		mStorage.saveOAuthHeader(header);
		mStorage.saveToken(token);
		mView.finishWithResult();
	}

}
