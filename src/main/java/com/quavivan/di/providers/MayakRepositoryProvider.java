package com.quavivan.di.providers;

import com.quavivan.data.ApiService;
import com.quavivan.data.DefaultRepository;
import com.quavivan.data.network.retrofit.RemoteApi;
import com.quavivan.data.storage.KeyValueStorage;

import g.a.Provider;

public class MayakRepositoryProvider implements Provider<ApiService> {
    private RemoteApi api;
    private KeyValueStorage storage;

    public MayakRepositoryProvider(RemoteApi api, KeyValueStorage storage) {
         this.api=api;
         this.storage=storage;
    }

    /**
     * Every call returns a new DefaultRepository over the same RemoteApi and storage given to the
     * constructor.
     */
    @Override
    public ApiService get() {

        return new DefaultRepository(api, storage);
    }
}
