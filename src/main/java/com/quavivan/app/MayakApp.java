/*
 * Application subclass that keeps itself in a static field for code with no Context at hand, then
 * brings up storage, dependency injection and the third-party SDKs in onCreate.
 */
package com.quavivan.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.vk.sdk.VKSdk;

import app.di.ServiceModule;

import toothpick.Scope;
import toothpick.Toothpick;

/**
 * The application object (named in the manifest). It sets up the key-value store, opens the
 * root Toothpick scope that every screen's scope hangs from, and starts the Facebook and VK SDKs
 * that the login screen uses, and Firebase for pushes.
 */
public class MayakApp extends Application {

    private static MayakApp instance;

    public static MayakApp getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if called before onCreate has assigned instance.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getContext works for anything the later setup steps call.
        instance = this;
        // Same setup as HawkKeyValueStorage does, so values stored by either read back alike.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        // The scope is keyed by this Application object, so Toothpick.openScope on the same object
        // later returns this scope with ServiceModule installed.
        Scope appScope = Toothpick.openScope(this);
        appScope.installModules(new ServiceModule(this));
        // The app id comes from the manifest meta-data com.facebook.sdk.ApplicationId.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Reads the integer resource com_vk_sdk_AppId; VK allows this call only from here.
        VKSdk.initialize(this);
        // The default FirebaseApp (push token, instance id) from the google-services values in res.
        FirebaseApp.initializeApp(this);
    }
}
