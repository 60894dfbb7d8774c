package com.quavivan.data.network.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.quavivan.data.response.ApiResponse;

import app.model.AlarmSettings;
import app.model.TimeRange;
import app.model.SosSettings;
import app.model.PeriodSchedule;
import app.model.ActivationCode;
import app.model.CommandResponse;
import app.data.model.Contact;
import app.model.Device;
import app.model.LocaleSettings;
import app.model.Position;
import app.model.Message2;
import app.model.Observer;
import app.model.Operator;
import app.model.Place;
import app.model.Account;
import app.model.DailyStats;
import app.model.UserProfile;
import app.model.BalanceResponse;
import app.data.model.DeviceInfo;

import f.d.g_2;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * All paths are relative, so Retrofit resolves them against the client's base URL, which must end
 * with a slash. GET requests name the device "id", while form posts and deletes name it "user_id";
 * each key must match its endpoint exactly.
 */
public interface SmartBabyApi {

    // --- Auth & Profile ---
    @POST("login") g_2<Response<ApiResponse<Account>>> login();

    @FormUrlEncoded @POST("register") g_2<ApiResponse> register(
            @Field("phone") String phone, @Field("country") String country,
            @Field("mail") String mail, @Field("phone_country") String phoneCountry);

    @GET("profile") g_2<ApiResponse<Account>> getProfile();

    /**
     * Shares the "profile" path with the next two methods; each sends only its own fields, so one
     * update never carries the others' values.
     */
    @FormUrlEncoded @POST("profile") g_2<ApiResponse> updateProfile(
            @Field("name") String name, @Field("sex") String sex, @Field("place_notify") String placeNotify);

    /**
     * Unlike updateProfile, this and setAllowTracking have the response body parsed as an Account.
     */
    @FormUrlEncoded @POST("profile") g_2<ApiResponse<Account>> updateProfileCountry(
            @Field("country") String country);

    /**
     * A primitive int is always sent, so allow_tracking can never be left out.
     */
    @FormUrlEncoded @POST("profile") g_2<ApiResponse<Account>> setAllowTracking(
            @Field("allow_tracking") int allowTracking);

    // --- User & Devices ---
    @GET("users") g_2<Response<ApiResponse<List<Device>>>> getUsers();

    /**
     * Shares the "users" path with getUsers, but carries query parameters and is parsed as a
     * single Device rather than a list.
     */
    @GET("users") g_2<ApiResponse<Device>> getUser(
            @Query("id") String deviceId, @Query("full") String full);

    @GET("user_settings") g_2<ApiResponse<UserProfile>> getUserSettings(
            @Query("id") String deviceId);

    /**
     * Every setter for "user_settings" posts to the same path, sending user_id plus only the field
     * it changes.
     */
    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setUserPhone(
            @Field("user_id") String deviceId, @Field("phone") String phone,
            @Field("phone_country") String phoneCountry);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setUserName(
            @Field("user_id") String deviceId, @Field("name") String name);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setWeight(
            @Field("user_id") String deviceId, @Field("weight") String weight);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setStepsOn(
            @Field("user_id") String deviceId, @Field("steps_on") String stepsOn);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setAllowBluetooth(
            @Field("user_id") String deviceId, @Field("allow_bt") String allowBt);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setStepLength(
            @Field("user_id") String deviceId, @Field("step_length") String stepLength);

    /**
     * Declared int, unlike the other user_settings values, so this field is always present.
     */
    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setNotificationSetting(
            @Field("user_id") String deviceId, @Field("allow_notification") int allow);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setSoundType(
            @Field("user_id") String deviceId, @Field("sound_type") String soundType);

    @FormUrlEncoded @POST("user_settings") g_2<ApiResponse> setCanAdd(
            @Field("user_id") String deviceId, @Field("can_add") String canAdd);

    // --- Device control ---
    @FormUrlEncoded @POST("find") g_2<ApiResponse> findUser(@Field("user_id") String deviceId);

    @FormUrlEncoded @POST("monitor") g_2<ApiResponse> monitor(
            @Field("user_id") String deviceId, @Field("now") String now,
            @Field("phone") String phone);

    /**
     * The payload type is left as Object, so no model class shapes what callers get back.
     */
    @FormUrlEncoded @POST("check_device") g_2<ApiResponse<Object>> checkDevice(
            @Field("user_id") String deviceId);

    /**
     * operator_id and send_settings are primitives and always sent; the string fields are dropped
     * when null.
     */
    @FormUrlEncoded @POST("add_device") g_2<ApiResponse<DeviceInfo>> addDevice(
            @Field("device_id") String deviceId, @Field("device_type") String deviceType,
            @Field("name") String name, @Field("country") String country,
            @Field("phone") String phone, @Field("operator_id") int operatorId,
            @Field("send_settings") int sendSettings);

    @FormUrlEncoded @POST("add_user") g_2<ApiResponse> addUser(
            @Field("user_code") String userCode, @Field("name") String name);

    @DELETE("observers") g_2<ApiResponse> removeObserver(
            @Query("user_id") String deviceId, @Query("observer_id") String observerId);

    @FormUrlEncoded @POST("poweroff") g_2<ApiResponse> powerOff(
            @Field("user_id") String deviceId, @Field("now") String now);

    // --- Alarms & clocks ---
    @FormUrlEncoded @POST("alarm_clock") g_2<ApiResponse> setAlarmClocks(
            @Field("user_id") String deviceId, @Field("alarm1") String alarm1,
            @Field("alarm2") String alarm2, @Field("alarm3") String alarm3);

    @GET("alarm_clock") g_2<ApiResponse<AlarmSettings>> getAlarmClock(
            @Query("id") String deviceId);

    @FormUrlEncoded @POST("sms_alarm") g_2<ApiResponse> setSmsAlarm(
            @Field("user_id") String deviceId, @Field("on") String on);

    @FormUrlEncoded @POST("lowbat_alarm") g_2<ApiResponse> setLowBatteryAlarm(
            @Field("user_id") String deviceId, @Field("on") String on);

    @FormUrlEncoded @POST("remove_alarm") g_2<ApiResponse> removeAlarm(
            @Field("user_id") String deviceId, @Field("on") String on);

    @FormUrlEncoded @POST("alarm_viewed") g_2<ApiResponse> markAlarmViewed(
            @Field("alarm_id") String alarmId);

    // --- Places (geofencing) ---
    @GET("places") g_2<ApiResponse<List<Place>>> getPlaces();

    @FormUrlEncoded @POST("places") g_2<ApiResponse> addPlace(
            @Field("name") String name, @Field("radius") String radius,
            @Field("lat") String lat, @Field("lon") String lon);

    /**
     * PUT accepts a form body; an edit sends the place id together with every other field.
     */
    @FormUrlEncoded @PUT("places") g_2<ApiResponse> updatePlace(
            @Field("id") String placeId, @Field("name") String name,
            @Field("radius") String radius, @Field("lat") String lat,
            @Field("lon") String lon);

    @DELETE("places") g_2<ApiResponse> deletePlace(
            @Query("id") String placeId);

    // --- Location & history ---
    @GET("positions") g_2<ApiResponse<List<Position>>> getPositions(
            @Query("id") String deviceId,
            @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * The payload is parsed as raw Gson JSON rather than a model, so callers read its fields by
     * name.
     */
    @GET("history") g_2<ApiResponse<JsonArray>> getHistory(
            @Query("id") String deviceId,
            @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * Adds tz, which the other date-range queries here do not send.
     */
    @GET("history_days") g_2<ApiResponse<JsonObject>> getHistoryDays(
            @Query("id") String deviceId,
            @Query("start_date") String startDate, @Query("end_date") String endDate,
            @Query("tz") String tz);

    @GET("now_visit") g_2<ApiResponse<JsonArray>> getNowVisit(
            @Query("id") String deviceId);

    @FormUrlEncoded @POST("where_you") g_2<ApiResponse> whereAreYou(
            @Field("user_id") String deviceId);

    // --- Health ---
    @GET("health") g_2<ApiResponse<DailyStats>> getHealth(
            @Query("id") String deviceId,
            @Query("type") String type, @Query("today") String today);

    // --- Schedule ---
    @GET("walktimes") g_2<ApiResponse<PeriodSchedule>> getWalkTimes(
            @Query("id") String deviceId);

    @FormUrlEncoded @POST("walktimes") g_2<ApiResponse> setWalkTimes(
            @Field("user_id") String deviceId, @Field("period1") String period1,
            @Field("period2") String period2, @Field("period3") String period3);

    @GET("sleeptime") g_2<ApiResponse<TimeRange>> getSleepTime(
            @Query("id") String deviceId);

    @FormUrlEncoded @POST("sleeptime") g_2<ApiResponse> setSleepTime(
            @Field("user_id") String deviceId, @Field("start") String start,
            @Field("end") String end);

    // --- SOS contacts ---
    @GET("sos_phones") g_2<ApiResponse<SosSettings>> getSosPhones(
            @Query("id") String deviceId);

    /**
     * The map's keys become the form field names, so the caller chooses the wire keys; Retrofit
     * rejects a null key or value.
     */
    @FormUrlEncoded @POST("sos_phones") g_2<ApiResponse<SosSettings>> addSosPhones(
            @FieldMap Map<String, String> phones);

    // --- Contacts ---
    @GET("device_contacts") g_2<ApiResponse<List<Contact>>> getDeviceContacts(
            @Query("id") String deviceId);

    /**
     * The whole contact list travels as one string field, so the caller serializes it before the
     * call.
     */
    @FormUrlEncoded @POST("device_contacts") g_2<ApiResponse> updateDeviceContacts(
            @Field("user_id") String deviceId,
            @Field("contacts_list") String contactsList,
            @Field("now") String now);

    // --- Center phone ---
    @FormUrlEncoded @POST("center_phone") g_2<ApiResponse> setCenterPhone(
            @Field("user_id") String deviceId, @Field("phone") String phone,
            @Field("country") String country);

    @DELETE("center_phone") g_2<ApiResponse> deleteCenterPhone(
            @Query("user_id") String deviceId);

    // --- Settings ---
    @FormUrlEncoded @POST("lang_tz") g_2<ApiResponse<LocaleSettings>> setLanguageTimezone(
            @Field("user_id") String deviceId, @Field("lang") String lang,
            @Field("tz") String tz);

    @GET("lang_tz") g_2<ApiResponse<LocaleSettings>> getLanguageTimezone(
            @Query("id") String deviceId);

    @FormUrlEncoded @POST("admin_user") g_2<ApiResponse> setAdminUser(
            @Field("user_id") String deviceId, @Field("observer_id") String observerId);

    @FormUrlEncoded @POST("device_interval") g_2<ApiResponse> setDeviceInterval(
            @Field("user_id") String deviceId, @Field("interval") String interval);

    // --- Messages ---
    @GET("messages") g_2<ApiResponse<List<Message2>>> getMessagesPage(
            @Query("id") String deviceId,
            @Query("skip") Integer skip, @Query("count") Integer count);

    /**
     * Same path as getMessagesPage, but positioned by time_offset instead of skip; a null argument
     * leaves that parameter out.
     */
    @GET("messages") g_2<ApiResponse<List<Message2>>> getMessagesSince(
            @Query("id") String deviceId,
            @Query("time_offset") Integer timeOffset, @Query("count") Integer count);

    @FormUrlEncoded @POST("messages") g_2<ApiResponse<Message2>> sendMessage(
            @Field("user_id") String deviceId,
            @Field("type") String type, @Field("text") String text);

    @POST("messages") g_2<ApiResponse<Message2>> sendMessageBody(
            @Body RequestBody body);

    /**
     * ids is a single query value, so several messages go in one string.
     */
    @DELETE("messages") g_2<ApiResponse> deleteMessages(
            @Query("ids") String ids);

    // --- Misc ---
    @FormUrlEncoded @POST("flower") g_2<ApiResponse> setFlowerCount(
            @Field("user_id") String deviceId, @Field("count") String count);

    @FormUrlEncoded @POST("allow_lbs") g_2<ApiResponse> setAllowLbs(
            @Field("user_id") String deviceId, @Field("on") String on);

    @FormUrlEncoded @POST("heartbeat") g_2<ApiResponse> heartbeat(
            @Field("user_id") String deviceId);

    @FormUrlEncoded @POST("token") g_2<ApiResponse> registerToken(
            @Field("token") String fcmToken, @Field("device") String device);

    @DELETE("token") g_2<ApiResponse> deleteToken(
            @Query("token") String fcmToken, @Query("device") String device);

    @FormUrlEncoded @POST("purchase_android") g_2<ApiResponse<Account>> verifyPurchase(
            @Field("data") String data, @Field("signature") String signature,
            @Field("count_month") String countMonth, @Field("price") String price);

    @GET("get_user_code") g_2<ApiResponse<ActivationCode>> getUserCode();

    /**
     * The payload is a bare Integer rather than a model object.
     */
    @FormUrlEncoded @POST("promo_code") g_2<ApiResponse<Integer>> applyPromoCode(
            @Field("code") String code);

    /**
     * Like sendMessageBody, the body is sent as built, so its content type comes from the
     * RequestBody.
     */
    @POST("positions") g_2<ApiResponse> postPositions(
            @Body RequestBody body);

    @FormUrlEncoded @POST("status") g_2<ApiResponse> postStatus(
            @Field("battery") String battery,
            @Field("location_status") String locationStatus);

    /**
     * acc is a primitive float, always sent in its toString form (12.5f becomes "12.5"); lat and
     * lon are dropped when null.
     */
    @FormUrlEncoded @POST("alarm") g_2<ApiResponse> postAlarmLocation(
            @Field("lat") String lat,
            @Field("lon") String lon,
            @Field("acc") float acc
    );

    @GET("observers") g_2<ApiResponse<List<Observer>>> getObservers(
            @Query("id") String deviceId);

    /**
     * operator is a boxed Integer, so passing null omits it, as with the string parameters.
     */
    @GET("device_commands") g_2<ApiResponse<List<CommandResponse>>> getDeviceCommands(
            @Query("lang") String lang, @Query("type") String type,
            @Query("device_type") String deviceType, @Query("operator") Integer operatorId);

    @GET("operators") g_2<ApiResponse<List<Operator>>> getOperators();

    @GET("sim_balance") g_2<ApiResponse<BalanceResponse>> getSimBalance(
            @Query("id") String deviceId, @Query("force") String force);
}
