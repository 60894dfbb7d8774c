package com.quavivan.tracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * The parent phone's own location tracking (enabled only with AppFlags.debug). The screens start
 * and stop it through the two static methods.
 */
public class LocationService extends Service {

    public static void startTracking(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stopTracking(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
