/*
 * Signs in through VK, Facebook and the web OAuth flow. Each test starts at StartLoginActivity and
 * then feeds back the activity result that the provider's own screen would return. The VK and
 * Facebook results are built through each SDK's non-public methods by reflection, so
 * StartLoginActivity reads them the same way it does in real use. assertSignedIn checks all three
 * flows in the same way: MainActivity starts next, the stored OAuth header names the backend and
 * the token, and the server accepts that header.
 */
package com.quavivan.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.login.oauth.WebViewActivity;
import com.quavivan.screen.main.MainActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKServiceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VK and Facebook sign-in results come back to StartLoginActivity as their SDKs hand them
 * (their own sign-in screens are outside services); the web login runs against the stand-in's page.
 */
public class SocialLoginTest extends AppTestSupport {

    private StartLoginActivity startLogin() {
        // Turned off before the screen starts, so the login screen opens without the tutorial.
        storage().setShowTutor(false);
        return start(StartLoginActivity.class, new Intent());
    }

    /** Signed in as that account: the server answers the stored OAuth header, and MainActivity opens. */
    private void assertSignedIn(Activity from, String header) {
        assertEquals(MainActivity.class.getName(), nextStarted(from).getComponent().getClassName());
        assertEquals(header, storage().getOAuthHeader());
        assertTrue(storage().isLoggedIn());
        // The last check goes to the server: a profile request made with the stored header must
        // succeed.
        assertTrue(api().getProfile().blockingFirst().isSuccess());
    }

    @Test
    public void vkSignIn() throws Exception {
        StartLoginActivity activity = startLogin();
        // The top button starts VK sign-in, which opens VKServiceActivity.
        activity.findViewById(R.id.topButton).performClick();
        Intent vk = nextStarted(activity);
        assertEquals(VKServiceActivity.class.getName(), vk.getComponent().getClassName());

        // What VK's sign-in screen does on success: keeps the token, answers RESULT_OK.
        String token = "vk" + System.nanoTime();
        // replaceToken is not public in the VK SDK; calling it stores the token where the SDK
        // reads it back when StartLoginActivity handles the result.
        Method replace = VKAccessToken.class.getDeclaredMethod("replaceToken", android.content.Context.class, VKAccessToken.class);
        replace.setAccessible(true);
        replace.invoke(null, RuntimeEnvironment.getApplication(),
                VKAccessToken.tokenFromUrlString("access_token=" + token + "&user_id=1&expires_in=0"));
        // The result intent is empty, so the token can only come from the VK store seeded above.
        shadowOf(activity).receiveResult(vk, Activity.RESULT_OK, new Intent());

        // The expected header joins the backend name and the raw token.
        assertSignedIn(activity, "Bearer vk-oauth2 " + token);
    }

    @Test
    public void facebookSignIn() throws Exception {
        StartLoginActivity activity = startLogin();
        // The bottom button opens a sheet dialog, and the login_vk view in that sheet starts
        // FacebookActivity.
        activity.findViewById(R.id.bottomButton).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.login_vk).performClick();
        Intent fb = nextStarted(activity);
        assertEquals(FacebookActivity.class.getName(), fb.getComponent().getClassName());

        // What Facebook's sign-in screen answers on success: the request with its token.
        String token = "fb" + System.nanoTime();
        // Reuses the request that the launch intent carries, because the result has to refer to
        // that same request.
        Parcelable request = fb.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // The token is valid for one hour from now and grants email and public_profile.
        AccessToken accessToken = new AccessToken(token, RuntimeEnvironment.getApplication().getString(R.string.facebook_app_id),
                "1", Arrays.asList("email", "public_profile"), Collections.<String>emptyList(),
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000), new Date(), new Date());
        // LoginClient.Result and its createTokenResult factory are not public, so both are reached
        // by reflection.
        Method result = Class.forName("com.facebook.login.LoginClient$Result")
                .getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        Bundle answer = new Bundle();
        // The result goes under the bundle key that the Facebook login fragment reads it from.
        answer.putParcelable("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, accessToken));
        shadowOf(activity).receiveResult(fb, Activity.RESULT_OK, new Intent().putExtras(answer));

        assertSignedIn(activity, "Bearer facebook " + token);
    }

    @Test
    public void webSignInCatchesTheTokenRedirect() throws Exception {
        StartLoginActivity activity = startLogin();
        // The path is appended to the server's /oauth/login/ base, and 1 is the request code.
        WebViewActivity.start(activity, "google-oauth2", "google-oauth2/?next=/complete/google-oauth2", 1);
        Intent started = nextStarted(activity);
        // nextStarted only records the intent, so the web screen is started by hand with that
        // intent.
        WebViewActivity web = start(WebViewActivity.class, started);
        WebView view = web.findViewById(R.id.webView);
        String page = shadowOf(view).getLastLoadedUrl();
        assertEquals(server.url() + "/oauth/login/google-oauth2/?next=/complete/google-oauth2", page);

        // The page answers with a redirect that the WebView offers to its client.
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 status and its Location header can be read
        // directly.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String redirect = c.getHeaderField("Location");
        c.disconnect();
        // Hands the redirect to the WebView client that the screen installed, as the WebView
        // would; the client must catch it, finish the screen and set RESULT_OK.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

        // Passes the web screen's result intent back to the start screen as its activity result.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(web).getResultIntent());
        // The expected token is the access_token query parameter of the redirect.
        String token = android.net.Uri.parse(redirect).getQueryParameter("access_token");
        assertSignedIn(activity, "Bearer google-oauth2 " + token);
    }
}
