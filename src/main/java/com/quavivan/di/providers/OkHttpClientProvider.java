/*
 * Builds a new OkHttpClient on each get call with three interceptors in order: a fresh
 * HttpLoggingInterceptor, an AuthInterceptor given the injected storage, then one shared static
 * logging interceptor.
 */
package com.quavivan.di.providers;

import com.quavivan.data.network.retrofit.AuthInterceptor;
import com.quavivan.data.storage.KeyValueStorage;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpClientProvider implements Provider<OkHttpClient> {
    private static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    static{
        // Runs once when the class loads, so every client built here shares this interceptor at
        // level NONE.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
    }

    private KeyValueStorage storage;

    public OkHttpClientProvider(KeyValueStorage storage) {
        this.storage=storage;
    }

    @Override
    public OkHttpClient get() {
        return new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(new AuthInterceptor(storage))
                .addInterceptor(loggingInterceptor)
                .build();
    }
}
