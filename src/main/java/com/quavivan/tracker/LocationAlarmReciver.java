/*
 * A broadcast receiver whose only action is to send LocationService a start command. The service
 * is created first if it is not running.
 */
package com.quavivan.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Woken by the alarm that LocationService sets through AlarmScheduler. The start command it sends
 * keeps the service running, uploads the buffered positions and sets the next alarm.
 */
public class LocationAlarmReciver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationService.startTracking(context);
    }
}
