/*
 * Checks the app's core wiring under Robolectric. It covers the manifest's application class and
 * its Toothpick scope, which stored credentials count as logged in, which Authorization header the
 * app's OkHttpClient sends, and the unit of GeoUtil's distance.
 */
package com.quavivan;

import com.orhanobut.hawk.Hawk;
import com.quavivan.app.MayakApp;
import com.quavivan.data.ApiService;
import com.quavivan.data.DefaultRepository;
import com.quavivan.data.network.retrofit.SmartBabyApi;
import com.quavivan.data.storage.KeyValueStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.model.Account;
import app.util.GeoUtil;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import toothpick.Toothpick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class CoreTest extends AppTestSupport {

    @Test
    public void appStartsFromManifestAndItsScopeHandsOutTheServices() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MayakApp);
        assertNotNull(storage());
        assertNotNull(Toothpick.openScope(RuntimeEnvironment.getApplication()).getInstance(SmartBabyApi.class));
        assertTrue(api() instanceof DefaultRepository);
    }

    @Test
    public void loggedInForEachKindOfUser() {
        KeyValueStorage storage = storage();
        // Storage starts empty in each test, so no credentials means logged out.
        assertFalse(storage.isLoggedIn());

        storage.saveUserProfile(new Account("79161234567"));
        assertTrue(storage.isLoggedIn());

        storage.clear();
        // A PHONE value written straight into Hawk, plus a password, also counts as logged in, and
        // getUserProfile reports that phone as the id.
        Hawk.put("PHONE", "79161234567");
        storage.savePassword("secret");
        assertTrue(storage.isLoggedIn());
        assertEquals("79161234567", storage.getUserProfile().getId());

        storage.clear();
        // The OAuth flag alone is enough to count as logged in.
        storage.setOAuthUser(true);
        assertTrue(storage.isLoggedIn());
    }

    @Test
    public void requestsCarryTheStoredCredentials() throws Exception {
        KeyValueStorage storage = storage();
        // With nothing stored, requests go out with no Authorization header at all.
        assertEquals(null, authorizationSent());

        storage.saveUserProfile(new Account("79161234567"));
        storage.savePassword("secret");
        assertEquals(okhttp3.Credentials.basic("79161234567", "secret"), authorizationSent());

        // Once the OAuth flag is set, the stored OAuth header replaces the Basic credentials even
        // though id and password are still stored.
        storage.setOAuthUser(true);
        storage.saveOAuthHeader("Bearer vk-oauth2 token1");
        assertEquals("Bearer vk-oauth2 token1", authorizationSent());
    }

    @Test
    public void distanceIsInKilometres() {
        // Moscow to St Petersburg is about 634 km; a point to itself is 0 (its cosine rounds above 1).
        assertEquals(634, GeoUtil.distanceKm(55.7539, 37.6208, 59.9343, 30.3351), 5);
        assertEquals(0, GeoUtil.distanceKm(59.9343, 30.3351, 59.9343, 30.3351), 1e-9);
    }

    private String authorizationSent() throws Exception {
        AtomicReference<String> sent = new AtomicReference<>();
        // newBuilder keeps the app client's configuration and interceptors. A network interceptor
        // runs after the application interceptors, so it sees the header the app added.
        OkHttpClient client = Toothpick.openScope(RuntimeEnvironment.getApplication()).getInstance(OkHttpClient.class)
                .newBuilder()
                .addNetworkInterceptor(chain -> {
                    sent.set(chain.request().header("Authorization"));
                    return chain.proceed(chain.request());
                }).build();
        // Any path on the server will do. The response is closed so the connection is released.
        client.newCall(new Request.Builder().url(server.url() + "/static/versions.json").build()).execute().close();
        return sent.get();
    }
}
