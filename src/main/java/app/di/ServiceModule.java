/*
 * Toothpick module that wires the application's shared objects. The constructor binds the app, its
 * context and its resources as ready instances, and routes the storage, HTTP client, API,
 * repository and geocoding types to provider classes.
 */
package app.di;

import android.content.Context;
import android.content.res.Resources;

import com.quavivan.app.MayakApp;
import com.quavivan.data.ApiService;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.network.retrofit.SmartBabyApi;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.di.providers.GeocodeRepositoryProvider;
import com.quavivan.di.providers.KeyValueStorageProvider;
import com.quavivan.di.providers.MayakApiProvider;
import com.quavivan.di.providers.MayakRepositoryProvider;
import com.quavivan.di.providers.OkHttpClientProvider;

import okhttp3.OkHttpClient;

import toothpick.config.Module;
import toothpick.smoothie.provider.ResourcesProvider;

public class ServiceModule extends Module {

    public ServiceModule(MayakApp mayakApp) {
        // Context is bound to the application context rather than to the app object passed in, so
        // it lives as long as the process.
        bind(Context.class).toInstance(mayakApp.getApplicationContext());
        bind(MayakApp.class).toInstance(mayakApp);
        bind(Resources.class).toProviderInstance(new ResourcesProvider(mayakApp));
        // Each provider-backed type from here on is built once by its provider class and then
        // reused within the scope this module is installed in.
        bind(KeyValueStorage.class).toProvider(KeyValueStorageProvider.class).providesSingletonInScope();
        bind(OkHttpClient.class).toProvider(OkHttpClientProvider.class).providesSingletonInScope();
        bind(SmartBabyApi.class).toProvider(MayakApiProvider.class).providesSingletonInScope();
        bind(ApiService.class).toProvider(MayakRepositoryProvider.class).providesSingletonInScope();
        bind(GeocodeRepository.class).toProvider(GeocodeRepositoryProvider.class).providesSingletonInScope();
    }
}
