package com.quavivan.screen.login.oauth;

import com.quavivan.data.storage.KeyValueStorage;

import app.util.EventPoster;

import e.c.a.b.q;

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
		loadUrl("https://api.vendor.example/oauth/login/" + mProvider);
	}

	public void onLoadError() {

	}

	public void loadUrl(final String part) {
		mView.showUrl(part);
	}

	public void onTokenReceived(final String backendName, final String token) {
		final String header = "Bearer " + backendName + " " + token;
		e.c.a.b.b tracker = e.c.a.b.b.p();
		q event = new q();
		event.a(backendName);
		event.a(true);
		tracker.a(event);
		EventPoster.reportEvent("type: " + backendName);
		mStorage.setOAuthUser(true);
		mStorage.saveOAuthHeader(header);
		mStorage.saveToken(token);
		mView.finishWithResult();
	}

}
