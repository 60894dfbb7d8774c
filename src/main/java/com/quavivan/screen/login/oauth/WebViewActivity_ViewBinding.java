/*
 * Looks up the WebView and progress bar by id in the given root view and assigns them to the
 * activity's fields. A missing id or a view of the wrong type makes the required lookup fail.
 */
package com.quavivan.screen.login.oauth;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    // Nothing to release.
  }
}
