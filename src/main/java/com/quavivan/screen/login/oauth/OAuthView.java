/*
 * Callbacks the OAuth presenter uses to load a page and end the screen.
 */
package com.quavivan.screen.login.oauth;

public interface OAuthView {

	void finishWithResult();

	void showUrl(String url);
}
