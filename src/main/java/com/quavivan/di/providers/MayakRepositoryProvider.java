package com.quavivan.di.providers;

import com.quavivan.data.ApiService;
import com.quavivan.data.DefaultRepository;
import com.quavivan.data.network.retrofit.SmartBabyApi;
import com.quavivan.data.storage.KeyValueStorage;

import javax.inject.Provider;

public class MayakRepositoryProvider implements Provider<ApiService> {
    private SmartBabyApi api;
    private KeyValueStorage storage;

    public MayakRepositoryProvider(SmartBabyApi api, KeyValueStorage storage) {
         this.api=api;
         this.storage=storage;
    }

    /**
     * Every call returns a new DefaultRepository over the same SmartBabyApi and storage given to the
     * constructor.
     */
    @Override
    public ApiService get() {

        return new DefaultRepository(api, storage);
    }
}
