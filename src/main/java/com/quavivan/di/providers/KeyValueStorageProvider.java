/*
 * Binds KeyValueStorage to HawkKeyValueStorage; each get call builds a new instance from the held
 * Context, which initializes Hawk again and reloads the session profile and password.
 */
package com.quavivan.di.providers;

import android.content.Context;

import com.quavivan.data.storage.HawkKeyValueStorage;
import com.quavivan.data.storage.KeyValueStorage;

import javax.inject.Provider;

public class KeyValueStorageProvider implements Provider<KeyValueStorage> {
    Context context;

    public KeyValueStorageProvider(Context context) {
        this.context = context;
    }

    @Override
    public KeyValueStorage get() {
        return new HawkKeyValueStorage(context);
    }
}
