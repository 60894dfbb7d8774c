/*
 * onCreate resolves storage and the repository from the application's Toothpick scope, starts the
 * fix requests and registers with EventBus; onDestroy undoes each of these and cancels the alarm.
 * onStartCommand runs on every start command and does the upload. The one state shared between
 * methods is the LOCATIONS buffer in KeyValueStorage. onLocationChanged appends to it on the main
 * looper, and the upload's success callback trims what was sent. Network calls go through
 * RxTransformers.applySchedulers and are held in one CompositeDisposable.
 */
package com.quavivan.tracker;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.quavivan.data.ApiService;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.tracker.util.TrackingModeChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import app.model.Position;
import app.util.AlarmScheduler;
import app.util.EventPoster;
import app.util.RxTransformers;
import io.reactivex.disposables.CompositeDisposable;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import toothpick.Toothpick;

/**
 * The parent phone's own location tracking (enabled only with AppFlags.debug). The screens start
 * and stop it through the two static methods.
 * <p>
 * While it runs, the platform LocationManager delivers fixes at the interval of the stored
 * tracking mode (KeyValueStorage.getTrackingMode: 0 balanced, 1 economy, 2 navigator); each fix is
 * appended to the LOCATIONS buffer. Every start command (the screens, and LocationAlarmReciver
 * each AlarmScheduler.intervalMillis) uploads the buffer (POST positions, a JSON array of
 * {lat, lon, acc, date}) and then the phone's state (POST status battery, location_status), and
 * sets the next alarm. A TrackingModeChangedEvent re-requests the fixes at the new interval.
 */
public class LocationService extends Service implements LocationListener {

    /** Time between fixes per tracking mode (balanced, economy, navigator), in milliseconds. */
    static final long[] INTERVALS = {60 * 1000, 5 * 60 * 1000, 10 * 1000};

    private KeyValueStorage storage;
    private ApiService repository;
    private LocationManager locationManager;
    /**
     * Holds the upload and status subscriptions. clear() in onDestroy disposes them, so their
     * callbacks stop after the service ends.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * startService runs onCreate only when the service is not running yet, but onStartCommand on
     * every call, so every call uploads.
     */
    public static void startTracking(Context context) {
        context.startService(new Intent(context, LocationService.class));
    }

    public static void stopTracking(Context context) {
        context.stopService(new Intent(context, LocationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Storage is resolved before requestUpdates, which reads the tracking mode from it.
        storage = Toothpick.openScope(getApplication()).getInstance(KeyValueStorage.class);
        repository = Toothpick.openScope(getApplication()).getInstance(ApiService.class);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        requestUpdates();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Uploads first, then arms the next alarm. START_STICKY asks the system to recreate the
        // service after it is killed; the intent, which may then be null, is never read here.
        upload();
        AlarmScheduler.scheduleAlarm(this, AlarmScheduler.intervalMillis);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so a mode change during teardown cannot request fixes again.
        EventBus.getDefault().unregister(this);
        locationManager.removeUpdates(this);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // cancel removes only an alarm whose PendingIntent matches this one by intent and request
        // code.
        alarmMgr.cancel(PendingIntent.getBroadcast(this, 0, new Intent(this, LocationAlarmReciver.class), 0));
        disposables.clear();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackingModeChanged(TrackingModeChangedEvent event) {
        // Drops the old request, so the interval of the newly stored mode takes effect.
        locationManager.removeUpdates(this);
        requestUpdates();
    }

    /** Without the location permission no fixes come; uploads and status still go out. */
    private void requestUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            EventPoster.reportEvent("tracking without location permission");
            return;
        }
        int mode = storage.getTrackingMode();
        // An out-of-range mode falls back to balanced: a stored 5 or -1 gives INTERVALS[0], 60 000
        // ms.
        long interval = INTERVALS[mode >= 0 && mode < INTERVALS.length ? mode : 0];
        // A minimum distance of 0 means only time limits the fixes. Callbacks arrive on the main
        // looper, the same thread as the upload callbacks.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        // Blocking read-modify-write: the whole buffer is loaded, extended by one fix and written
        // back for each fix.
        ArrayList<Position> list = storage.getLocations().blockingFirst();
        list.add(new Position(location));
        storage.saveLocations(list).blockingAwait();
    }

    /**
     * Sends what is buffered now. On success only those positions leave the buffer; fixes that
     * arrived meanwhile stay for the next upload. Then the status goes out.
     */
    private void upload() {
        // This snapshot fixes how many positions this upload covers.
        final ArrayList<Position> sent = storage.getLocations().blockingFirst();
        if (sent.isEmpty()) {
            sendStatus();
            return;
        }
        // The body is the Gson JSON array of the snapshot's Position objects.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(sent));
        disposables.add(repository.postPositions(body)
                .compose(RxTransformers.applySchedulers())
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        ArrayList<Position> now = storage.getLocations().blockingFirst();
                        // New fixes are appended at the end, so the first sent.size() entries are
                        // the ones sent. Example: 3 sent and 5 buffered at reply time keeps the
                        // last 2. With 3 or fewer buffered, the buffer is cleared.
                        if (now.size() <= sent.size()) {
                            storage.clearLocations().blockingAwait();
                        } else {
                            storage.saveLocations(new ArrayList<>(now.subList(sent.size(), now.size()))).blockingAwait();
                        }
                    }
                    // Status goes out whether or not the server accepted the positions. On an
                    // error, the throwable branch neither trims nor sends status.
                    sendStatus();
                }, throwable -> EventPoster.reportEvent("positions upload failed: " + throwable)));
    }

    private void sendStatus() {
        // A null receiver with the sticky ACTION_BATTERY_CHANGED returns its last intent without
        // registering anything.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0;
        if (battery != null) {
            // Scales the level to percent: level 45 with scale 50 gives 90. Math.max keeps a scale
            // of 0 from dividing by zero.
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
        // Sent as "1" when the GPS provider is enabled, otherwise "0".
        String locationStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "1" : "0";
        disposables.add(repository.postStatus(String.valueOf(level), locationStatus)
                .compose(RxTransformers.applySchedulers())
                .subscribe(response -> {
                }, throwable -> EventPoster.reportEvent("status upload failed: " + throwable)));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service is only started and stopped, never bound.
        return null;
    }
}
