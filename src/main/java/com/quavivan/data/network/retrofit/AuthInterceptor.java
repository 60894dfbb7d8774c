/*
 * OkHttp interceptor that picks one Authorization value per request from the stored login kind and
 * attaches it, replacing any header of that name already on the request.
 */
package com.quavivan.data.network.retrofit;

import com.quavivan.app.App;
import com.quavivan.data.storage.KeyValueStorage;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs every API request with the stored credentials. OAuth users send their stored header as it
 * is ("Bearer <backend> <token>"); phone and e-mail users send HTTP Basic with the profile id
 * (phone digits or e-mail) and the stored password. With nothing stored the request goes as built.
 */
public class AuthInterceptor implements Interceptor {

    private final KeyValueStorage storage;

    public AuthInterceptor(KeyValueStorage storage) {
        this.storage = storage;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String header = null;
        if (storage.isOAuthUser()) {
            String oauthHeader = storage.getOAuthHeader();
            // An empty or missing stored header counts as none, so the request goes out unsigned.
            if (oauthHeader != null && oauthHeader.length() > 0) {
                header = oauthHeader;
            }
        } else {
            String id = storage.getUserProfile().getId();
            if (id.length() > 0) {
                // The password comes from App's in-memory session, not from storage, so it is
                // whatever setPassword last stored; null becomes an empty password.
                String password = App.getSession().getPassword();
                // UTF-8 lets ids or passwords with non-ASCII characters be encoded before Base64,
                // instead of OkHttp's default ISO-8859-1.
                header = Credentials.basic(id, password == null ? "" : password, Charset.forName("UTF-8"));
            }
        }
        if (header == null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", header).build());
    }
}
