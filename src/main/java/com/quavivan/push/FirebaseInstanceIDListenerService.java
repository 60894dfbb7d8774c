/*
 * Keeps the server's push token current: each token refresh reads the current Firebase instance id
 * token and, when there is one, passes it to sendTokenToServer, which announces it on the EventBus
 * and registers it with the API.
 */
package com.quavivan.push;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.data.ApiService;

import app.state.PushTokenState;
import app.util.EventPoster;
import app.util.RxTransformers;

import toothpick.Scope;
import toothpick.Toothpick;

import org.greenrobot.eventbus.EventBus;

public class FirebaseInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        EventPoster.reportEvent("onHandleIntent");
        // getToken can return null while no token has been issued yet; that case is skipped here
        // rather than reported.
        String token = FirebaseInstanceId.getInstance().getToken();

        EventPoster.reportEvent("GCM Registration Token received");
        if (token != null)
            sendTokenToServer(token);
    }

    /**
     * A non-empty token is sent to registerToken with platform "ANDROID". It is saved locally only on a
     * successful response, so a failure keeps the previously saved token. A null or empty token is
     * reported as an error.
     */
    public void sendTokenToServer(String token) {
        if (token != null && token.length() > 0) {
            EventPoster.reportEvent("Current token received");
            // The token is announced before the server call, so subscribers see it whether or not
            // registration succeeds.
            EventBus.getDefault().post(new PushTokenState(token));
            // Storage and API come from a Toothpick scope chain of application context then this
            // service, opened on every call.
            Scope injector = Toothpick.openScopes(getApplicationContext(), this);
            KeyValueStorage keyValueStorage = injector.getInstance(KeyValueStorage.class);
            ApiService apiService = injector.getInstance(ApiService.class);
            apiService.registerToken(token, "ANDROID")
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(response -> {
                        // A response that is not successful neither saves the token nor reports an
                        // error.
                        if (response.isSuccess()) {
                            keyValueStorage.saveToken(token);
                            EventPoster.reportEvent("success send token");
                        }
                    }, throwable -> {
                        EventPoster.postError("error send token");
                        EventPoster.reportEvent("error send token");
                    });
        } else {
            EventPoster.postError("error send token");
            EventPoster.reportEvent("empty token");
        }

    }
}
