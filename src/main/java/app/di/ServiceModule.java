package app.di;

import android.content.Context;
import android.content.res.Resources;

import com.quavivan.app.MayakApp;
import com.quavivan.data.ApiService;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.network.retrofit.RemoteApi;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.di.providers.GeocodeRepositoryProvider;
import com.quavivan.di.providers.KeyValueStorageProvider;
import com.quavivan.di.providers.MayakApiProvider;
import com.quavivan.di.providers.MayakRepositoryProvider;
import com.quavivan.di.providers.OkHttpClientProvider;

import okhttp3.OkHttpClient;

import o.k.b;

public class ServiceModule extends b {

    /**
     * The first three keys get the given objects directly; the rest name provider classes.
     */
    public ServiceModule(MayakApp mayakApp) {
        // The application context is bound, not the app object itself, so Context lookups get a
        // context that lives as long as the app.
        a(Context.class).a(mayakApp.getApplicationContext());
        a(MayakApp.class).a(mayakApp);
        a(Resources.class).a(new o.n.a.a(mayakApp));
        a(KeyValueStorage.class).a(KeyValueStorageProvider.class).a();
        a(OkHttpClient.class).a(OkHttpClientProvider.class).a();
        a(RemoteApi.class).a(MayakApiProvider.class).a();
        a(ApiService.class).a(MayakRepositoryProvider.class).a();
        a(GeocodeRepository.class).a(GeocodeRepositoryProvider.class).a();
    }
}
