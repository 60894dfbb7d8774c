package com.quavivan.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by AlarmScheduler's repeating alarm; keeps the tracking service running.
 */
public class LocationAlarmReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationService.startTracking(context);
    }
}
