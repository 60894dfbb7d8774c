package com.quavivan.di.providers;

import com.quavivan.data.network.ServerAddress;
import com.quavivan.data.network.retrofit.SmartBabyApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MayakApiProvider implements Provider<SmartBabyApi> {
    private OkHttpClient client;

    public MayakApiProvider(OkHttpClient client) {
        this.client=client;
    }

    /**
     * Retrofit requires the base URL to end with a slash. Endpoint paths in SmartBabyApi resolve
     * under api/v3/. Each call creates a new Retrofit instance.
     */
    @Override
    public SmartBabyApi get() {
        return new Retrofit.Builder()
                .baseUrl(ServerAddress.resolve("https://api.company.example/api/v3/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(SmartBabyApi.class);
    }
}
