/*
 * Schedules a one-shot wake-up alarm that broadcasts to LocationAlarmReciver after a delay in
 * milliseconds.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quavivan.tracker.LocationAlarmReciver;

import java.util.Calendar;

public class AlarmScheduler {

    public static int intervalMillis = 600 * 1000; // 10 min
    public static void scheduleAlarm(Context ctx, int delay) {
        Intent intent = new Intent(ctx, LocationAlarmReciver.class);
        AlarmManager alarmMgr = (AlarmManager) ctx.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // The same intent and request code 0 on every call give a matching PendingIntent, so a new
        // set replaces any alarm from this class that is still pending.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);

        // Fire once, delay milliseconds from now
        Calendar calendar = Calendar.getInstance();

        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + delay, alarmIntent);
    }
}
