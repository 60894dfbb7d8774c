package com.quavivan.di.providers;

import com.quavivan.data.network.retrofit.RemoteApi;

import g.a.Provider;

import k.OkHttpClient;

import n.Retrofit;
import n.q.a.h_2;
import n.r.a.a;

public class MayakApiProvider implements Provider<RemoteApi> {
    private OkHttpClient client;

    public MayakApiProvider(OkHttpClient client) {
        this.client=client;
    }

    /**
     * Retrofit requires the base URL to end with a slash. Endpoint paths in RemoteApi resolve
     * under api/v3/. Each call creates a new Retrofit instance.
     */
    @Override
    public RemoteApi get() {
        return new Retrofit.Builder()
                .baseUrl("https://api.company.example/api/v3/")
                .client(client)
                .a(h_2.a())
                .a(a.a())
                .build().create(RemoteApi.class);
    }
}
