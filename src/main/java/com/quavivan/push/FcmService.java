/*
 * Receives Firebase data messages and turns each one into a system notification. onMessageReceived
 * logs every key and value, then hands Intercom pushes to the Intercom client and all other pushes
 * to checkPushData. checkPushData chooses between a typed push, whose JSON "params" carries a type
 * and a user id, and a support push that carries only "text"; both paths end in sendNotification.
 * sendNotification wakes the screen, builds a notification whose intent opens MainActivity with
 * the chosen extras, posts it under a fresh id from NotificationIdGenerator and then announces it
 * on the default EventBus.
 */
package com.quavivan.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavivan.R;
import com.quavivan.screen.main.MainActivity;

import app.state.NotificationShownState;
import app.state.VoiceMessageState;
import app.util.EventPoster;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class FcmService extends FirebaseMessagingService {

    /**
     * One client for the life of the service, used only to test pushes for Intercom and forward
     * them.
     */
    private final IntercomPushClient intercomClient = new IntercomPushClient();

    /**
     * Posts one notification for a push. A null text only reports "fail push" and shows nothing.
     * Any exception is swallowed, so a failed build never reaches the caller.
     */
    private void sendNotification(String text, String uid, boolean isSupport, boolean alarm) {
        try {
            if (text != null) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

                // The screen is woken and kept on from here until the notification has been posted
                // and the shown event sent.
                @SuppressWarnings("deprecation")
                PowerManager.WakeLock mWakeLock =
                        pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "example");
                mWakeLock.acquire();

                EventPoster.reportEvent(text);

                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (soundUri == null) {
                    soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                }

                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setColor(getResources().getColor(R.color.primary))
                                .setContentTitle(isSupport ? getResources().getString(R.string.settings_support) : getResources().getString(R.string.app_name))
                                .setContentText(text)
                                .setSound(soundUri)
                                .setAutoCancel(true);
                mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                mBuilder.setChannelId("ru.tmtka.mayak.DEFAULT");
                // Off and on times in milliseconds, in turn: wait 1000, vibrate 1000, wait 1000,
                // vibrate 1000, wait 1000.
                mBuilder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                // Flashes the light in the given ARGB colour, 3000 ms on and 3000 ms off.
                mBuilder.setLights(0xffff0000, 3000, 3000);

                Intent resultIntent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings forward a MainActivity already in the task,
                // clearing what is above it, and hands it the new intent instead of creating a
                // second instance.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (isSupport)
                    resultIntent.putExtra("support", true);

                // The extras tell MainActivity what to open: "support" for a support push, "child"
                // with the user id, and "alarm" for typed pushes that are not voice.
                if (uid != null) {
                    resultIntent.putExtra("child", uid);
                }
                if (alarm) {
                    resultIntent.putExtra("alarm", "alarm");
                }
                // Building the back stack from MainActivity's declared parent keeps Back
                // navigation consistent when the app is opened from the notification.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(resultIntent);

                // A fresh id per push, so notifications pile up instead of replacing each other.
                // It is also the request code, so each notification keeps its own extras.
                int notificationId = NotificationIdGenerator.nextId();
                PendingIntent resultPIntent =
                        stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                mBuilder.setContentIntent(resultPIntent);

                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                mNotificationManager.notify(notificationId, mBuilder.build());
                // A failure to post the shown event is ignored, so the wake lock below is still
                // released.
                try {
                    EventBus.getDefault().post(new NotificationShownState());
                } catch (Exception e) {
                }

                mWakeLock.release();
            } else {
                EventPoster.reportEvent("fail push");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Routes a push that is not for Intercom by its keys. Invalid JSON, a non-string value, or a
     * "type" or "user_id" missing from params throws before any notification is built; the
     * exception lands in the catch below and is reported, so nothing is shown.
     */
    private void checkPushData(Map data) {
        if (data == null) return;

        try {
            if (data.containsKey("params")) {
                String params = (String) data.get("params");
                EventPoster.reportEvent(params);
                JSONObject jsonObject = new JSONObject(params);
                String type = jsonObject.getString("type");
                EventPoster.reportEvent(type);
                String uid = jsonObject.getString("user_id");
                EventPoster.reportEvent(uid);

                // A "voice" push notifies without the alarm flag and then passes uid on as a
                // VoiceMessageState.
                if (type != null) {
                    // For params {"type":"voice","user_id":"42"} this posts the "alert" text with
                    // uid "42" and alarm false, then sends VoiceMessageState("42"); any other type
                    // sets alarm true and sends no voice event.
                    sendNotification((String) data.get("alert"), uid, false, !type.equals("voice"));
                    if (type.equals("voice")) {
                        EventBus.getDefault().post(new VoiceMessageState(uid));
                    }
                }
            } else
                sendNotification((String) data.get("text"), null, true, false);

        } catch (Exception e) {
            EventPoster.reportEvent("Exception on sendNotification: " + e.getMessage());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        EventPoster.reportEvent("onMessageReceived");
        Map map = remoteMessage.getData();
        for (Object key : map.keySet()) {
            EventPoster.reportEvent(key + " = " + map.get(key));
        }
        Map<String, String> data = remoteMessage.getData();
        // Intercom pushes are handed off whole, and only the rest reach checkPushData. An empty
        // data map also goes there, finds no "params", and ends as a "fail push" report because
        // its "text" is null.
        if (intercomClient.isIntercomPush(data)) {
            intercomClient.handlePush(getApplication(), data);
        } else {
            checkPushData(data);
        }
    }
}
