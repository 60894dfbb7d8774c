/*
 * Declares every server and cache call the screens make, as RxJava streams. Most calls return the
 * server's ApiResponse envelope, typed by its payload or left raw when none is read; a few emit
 * plain lists or Devices, one emits the whole Retrofit Response, logout is a Completable and
 * isLoggedIn answers at once.
 */
package com.quavivan.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavivan.data.response.ApiResponse;

import app.model.AddDeviceRequest;
import app.model.TimeRange;
import app.model.BindResult;
import app.model.SosSettings;
import app.model.AlarmSettings;
import app.model.PeriodSchedule;
import app.model.BalanceResponse;
import app.model.ActivationCode;
import app.model.CommandResponse;
import app.model.Contact;
import app.model.Device;
import app.model.DailyStats;
import app.model.LocaleSettings;
import app.model.Position;
import app.model.ChatMessage;
import app.model.Observer;
import app.model.Operator;
import app.model.Place;
import app.model.Account;
import app.model.UserProfile;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * What the screens ask of the server and the local caches; DefaultRepository is the one
 * implementation.
 */
public interface ApiService {

    Observable<ApiResponse<Account>> getProfile();

    /**
     * Takes the whole AddDeviceRequest and returns the bind time payload as BindResult.
     */
    Observable<ApiResponse<BindResult>> addDevice(AddDeviceRequest device);

    Observable<ApiResponse> savePlace(Place place);

    Observable<ApiResponse> markAlarmViewed(String alarmId);

    Observable<ApiResponse> setAllowNotification(String deviceId, int allow);

    /**
     * skip and count are boxed, so the type lets callers pass null for either.
     */
    Observable<ApiResponse<List<ChatMessage>>> getMessages(String deviceId, Integer skip, Integer count);

    Observable<ApiResponse> setSoundType(String deviceId, String soundType);

    /**
     * The coordinates are passed as strings while the accuracy is a float.
     */
    Observable<ApiResponse> postAlarmLocation(String lat, String lon, float acc);

    Observable<ApiResponse<ChatMessage>> sendMessage(String deviceId, String type, String text);

    /**
     * operatorId is a boxed Integer, so the type also accepts null.
     */
    Observable<ApiResponse<List<CommandResponse>>> getDeviceCommands(String lang, String type, String deviceType, Integer operatorId);

    Observable<ApiResponse<Account>> register(String id, String imei, String password, String token);

    Observable<ApiResponse<SosSettings>> addSosPhones(Map<String, String> phones);

    Observable<ApiResponse> postPositions(RequestBody body);

    Observable<ApiResponse<ChatMessage>> uploadAudioMessage(MultipartBody body);

    Observable<ApiResponse<Account>> setAllowTracking(boolean allow);

    Observable<ApiResponse<List<Operator>>> getOperators();

    Observable<ApiResponse> deleteCenterPhone(String deviceId);

    /**
     * timeOffset is a Double, the same type as ChatMessage.getDate, so a message's date can be
     * passed back as the starting point.
     */
    Observable<ApiResponse<List<ChatMessage>>> getMessagesSince(String deviceId, Double timeOffset, Integer count);

    Observable<ApiResponse> setFlowerCount(String deviceId, String count);

    Observable<ApiResponse> setCenterPhone(String deviceId, String phone, String country);

    Observable<ApiResponse> setWalkTimes(String deviceId, String period1, String period2, String period3);

    /**
     * Unlike most calls, emits the Place list itself, with no ApiResponse envelope around it.
     */
    Observable<List<Place>> getPlaces(boolean refresh);

    /**
     * Emits the Retrofit Response, so callers see the HTTP status code and headers as well as the
     * parsed body; it takes no arguments.
     */
    Observable<Response<ApiResponse<Account>>> login();

    /**
     * All ids travel in one String rather than a list.
     */
    Observable<ApiResponse> deleteMessages(String ids);

    Observable<ApiResponse> registerToken(String fcmToken, String device);

    Observable<ApiResponse<List<Position>>> getPositions(String deviceId, String startDate, String endDate);

    Observable<ApiResponse> registerAccount(String phone, String country, String mail, String phoneCountry);

    Observable<ApiResponse<ActivationCode>> getUserCode();

    Observable<ApiResponse<List<Contact>>> getDeviceContacts(String deviceId);

    Observable<ApiResponse> powerOff(String deviceId, String now);

    Observable<ApiResponse> setSleepTime(String deviceId, String start, String end);

    Observable<ApiResponse> setAlarmClocks(String deviceId, String alarm1, String alarm2, String alarm3);

    /**
     * A plain boolean, answered synchronously rather than through a stream.
     */
    boolean isLoggedIn();

    Observable<ApiResponse> findDevice(String deviceId);

    Observable<ApiResponse> setStepsOn(String deviceId, String stepsOn);

    Observable<ApiResponse> updateProfile(String name, String sex, String placeNotify);

    /**
     * Returns a raw Gson JsonObject (getHistory a JsonArray) instead of a model, so callers read
     * the fields by name.
     */
    Observable<ApiResponse<JsonObject>> getHistoryDays(String deviceId, String startDate, String endDate, String tz);

    Observable<List<Device>> getDevices();

    Observable<ApiResponse<Account>> updateProfileCountry(String country);

    Observable<ApiResponse> setAllowLbs(String deviceId, String on);

    Observable<ApiResponse<JsonArray>> getHistory(String deviceId, String startDate, String endDate);

    /**
     * Completable: signals only completion or an error, with no value.
     */
    Completable logout();

    Observable<ApiResponse<List<Observer>>> getObservers(String deviceId);

    Observable<ApiResponse> setRemoveAlarm(String deviceId, String on);

    Observable<ApiResponse<LocaleSettings>> setLanguageTimezone(String deviceId, String lang, String tz);

    /**
     * Same emitted type as getDevices, so either stream can feed the same consumer.
     */
    Observable<List<Device>> getCachedDevices();

    Observable<ApiResponse<Integer>> getCount(String id);

    Observable<ApiResponse> deleteToken(String fcmToken, String device);

    Observable<ApiResponse> updateDeviceContacts(String deviceId, String contactsList, String now);

    Observable<ApiResponse<AlarmSettings>> getAlarmClock(String deviceId);

    Observable<ApiResponse> setCanAdd(String deviceId, String canAdd);

    Observable<ApiResponse<DailyStats>> getHealth(String deviceId, String type, String today);

    Observable<ApiResponse<SosSettings>> getSosPhones(String deviceId);

    Observable<ApiResponse> setWeight(String deviceId, String weight);

    Observable<ApiResponse> setUserPhone(String deviceId, String phone, String phoneCountry);

    Observable<ApiResponse<UserProfile>> getUserSettings(String deviceId);

    Observable<ApiResponse> setStepLength(String deviceId, String stepLength);

    /**
     * The payload is typed only as Object, so callers get no model class for it.
     */
    Observable<ApiResponse<Object>> checkDevice(String deviceId);

    Observable<ApiResponse> setDeviceInterval(String deviceId, String interval);

    Observable<ApiResponse> deletePlace(String placeId);

    Observable<ApiResponse> setAdminUser(String deviceId, String observerId);

    Observable<ApiResponse<LocaleSettings>> getLanguageTimezone(String deviceId);

    Observable<ApiResponse> postStatus(String battery, String locationStatus);

    Observable<ApiResponse> heartbeat(String deviceId);

    /**
     * force is a String, as are most switch-like arguments here, such as on, now and allowBt.
     */
    Observable<ApiResponse<BalanceResponse>> getSimBalance(String deviceId, String force);

    Observable<ApiResponse> whereAreYou(String deviceId);

    Observable<ApiResponse> setSmsAlarm(String deviceId, String on);

    Observable<ApiResponse<TimeRange>> getSleepTime(String deviceId);

    Observable<ApiResponse> setLowBatteryAlarm(String deviceId, String on);

    Observable<ApiResponse<JsonArray>> getNowVisit(String deviceId);

    Observable<ApiResponse> setUserName(String deviceId, String name);

    Observable<ApiResponse<UserProfile>> getHealthSettings(String deviceId);

    Observable<ApiResponse> addUser(String userCode, String name);

    Observable<ApiResponse<PeriodSchedule>> getWalkTimes(String deviceId);

    Observable<ApiResponse> removeObserver(String deviceId, String observerId);

    /**
     * Emits one Device itself, with no envelope, as getDevice below does too.
     */
    Observable<Device> getCachedDevice(String deviceId);

    Observable<Device> getDevice(String deviceId, String full);

    Observable<ApiResponse> monitor(String deviceId, String phone);

    Observable<ApiResponse> setAllowBluetooth(String deviceId, String allowBt);
}
