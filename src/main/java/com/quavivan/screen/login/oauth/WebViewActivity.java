/*
 * Shows the OAuth login page in a WebView and serves as the presenter's view. start launches it
 * for a result, with the address and backend name as Intent extras. onCreate builds the presenter,
 * clears cached and saved data and enables JavaScript. It then installs a client that toggles the
 * progress bar and watches navigations for an access_token parameter, which goes to the presenter
 * with the backend name. The presenter's start runs last, after the client is set, so the first
 * load is already watched.
 */
package com.quavivan.screen.login.oauth;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements OAuthView {

	@BindView(R.id.webView)
	WebView mWebView;
	@BindView(R.id.progressBar)
	ProgressBar mProgressBar;

	private OAuthPresenter mPresenter;

	/**
	 * requestCode comes back to the caller's onActivityResult; both extras are read again later,
	 * in onCreate and in the URL hook.
	 */
	public static void start(final BaseActivity baseActivity, final String backend, final String url, final int requestCode) {
		final Intent intent = new Intent(baseActivity, WebViewActivity.class);
		intent.putExtra("EXTRA_URL", url);
		intent.putExtra("EXTRA_BACKEND_NAME", backend);
		baseActivity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void finishWithResult() {
		// The result Intent is empty; the token reaches the rest of the app only through the
		// presenter's storage writes.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	@Override
	public void showUrl(String url) {
		mWebView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		ButterKnife.bind(this);

		// The EXTRA_URL value is what the presenter receives as its provider argument.
		mPresenter = new OAuthPresenter(this, getIntent().getStringExtra("EXTRA_URL"), mKeyValueStorage);
		// The user agent is replaced only when the extra equals this exact string; any other value
		// keeps the WebView default.
		if (getIntent().getStringExtra("EXTRA_URL").equals("google-oauth2/?next=/complete/google-oauth2"))  mWebView.getSettings().setUserAgentString("Mozilla/5.0 Google");

		// Caching, saved passwords and form data are turned off, and existing history, cache and
		// form data are cleared. Each login therefore starts without data left by earlier
		// sessions.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setAppCacheEnabled(false);
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.clearFormData();
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mProgressBar.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mProgressBar.setVisibility(View.VISIBLE);
				// bringToFront keeps the bar drawn above the WebView while a page loads.
				mProgressBar.bringToFront();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mPresenter.onLoadError();
			}

			@TargetApi(Build.VERSION_CODES.M)
			@Override
			public void onReceivedError (WebView view, WebResourceRequest req, WebResourceError rerr) {
				// The newer overload unpacks its request and error objects and forwards them to
				// the older one, so both paths reach onLoadError.
				onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This is a plain substring test. For "…?access_token=abc&x=1", getQueryParameter
				// yields "abc". The super call returns false either way, so the WebView still
				// loads the URL.
				if (url.contains("access_token=")) {
					final Uri uri = Uri.parse(url);
					final String backendName = getIntent().getStringExtra("EXTRA_BACKEND_NAME");
					final String token = uri.getQueryParameter("access_token");
					mPresenter.onTokenReceived(backendName, token);
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		mPresenter.start();
	}
}
