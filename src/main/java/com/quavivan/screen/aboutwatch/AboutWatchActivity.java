/*
 * Shows a screen with a toolbar titled from about_watch_title and a WebView that loads the address
 * held in the about_watch string resource.
 */
package com.quavivan.screen.aboutwatch;

import android.os.Bundle;
import android.webkit.WebView;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class AboutWatchActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_watch);
        setupToolbar();
        actionBar.setTitle(getString(R.string.about_watch_title));
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(getResources().getString(R.string.about_watch));
    }

}
