/*
 * Declares the app's server calls as a Retrofit interface. Each method maps to a path relative to
 * the base URL, and its arguments go out as query parameters, form fields, a field map or a raw
 * body. Most replies are wrapped in ApiResponse, typed with the model the call yields, or left
 * untyped where the method declares no payload. Several setters share one path and differ only in
 * the form field they send, so the field name is what tells them apart. Every call returns an
 * RxJava Observable, and the request is issued when that Observable is subscribed to.
 */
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
import app.model.Contact;
import app.model.Device;
import app.model.LocaleSettings;
import app.model.Position;
import app.model.ChatMessage;
import app.model.Observer;
import app.model.Operator;
import app.model.Place;
import app.model.Account;
import app.model.DailyStats;
import app.model.UserProfile;
import app.model.BalanceResponse;
import app.model.BindResult;

import io.reactivex.Observable;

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

public interface SmartBabyApi {

    // --- Auth & Profile ---
    @POST("login") Observable<Response<ApiResponse<Account>>> login();

    /**
     * The reply's ApiResponse is declared without a payload type, so callers can read the envelope
     * but get no typed result.
     */
    @FormUrlEncoded @POST("register") Observable<ApiResponse> register(
            @Field("phone") String phone, @Field("country") String country,
            @Field("mail") String mail, @Field("phone_country") String phoneCountry);

    /**
     * None of the profile calls takes an account id, so the account they read or change is not
     * identified by these arguments.
     */
    @GET("profile") Observable<ApiResponse<Account>> getProfile();

    /**
     * This method shares the profile path with the next two. Each sends a different set of fields,
     * and only the country and tracking updates declare an Account payload.
     */
    @FormUrlEncoded @POST("profile") Observable<ApiResponse> updateProfile(
            @Field("name") String name, @Field("sex") String sex, @Field("place_notify") String placeNotify);

    @FormUrlEncoded @POST("profile") Observable<ApiResponse<Account>> updateProfileCountry(
            @Field("country") String country);

    /**
     * allow_tracking is an int, which Retrofit writes into the form as its decimal text, so 1 is
     * sent as "1".
     */
    @FormUrlEncoded @POST("profile") Observable<ApiResponse<Account>> setAllowTracking(
            @Field("allow_tracking") int allowTracking);

    // --- User & Devices ---
    @GET("users") Observable<Response<ApiResponse<List<Device>>>> getUsers();

    /**
     * This uses the same users path as getUsers, but it adds the id and full queries and is
     * declared to yield a single Device rather than a list.
     */
    @GET("users") Observable<ApiResponse<Device>> getUser(
            @Query("id") String deviceId, @Query("full") String full);

    /**
     * Reads on user_settings pass the device as the id query, while the writes below send it as
     * the user_id form field.
     */
    @GET("user_settings") Observable<ApiResponse<UserProfile>> getUserSettings(
            @Query("id") String deviceId);

    /**
     * Each user_settings setter from here to setCanAdd posts user_id plus its own setting field,
     * and this one sends two fields. A new setting therefore needs a new method with its own field
     * name on the same path.
     */
    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setUserPhone(
            @Field("user_id") String deviceId, @Field("phone") String phone,
            @Field("phone_country") String phoneCountry);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setUserName(
            @Field("user_id") String deviceId, @Field("name") String name);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setWeight(
            @Field("user_id") String deviceId, @Field("weight") String weight);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setStepsOn(
            @Field("user_id") String deviceId, @Field("steps_on") String stepsOn);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setAllowBluetooth(
            @Field("user_id") String deviceId, @Field("allow_bt") String allowBt);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setStepLength(
            @Field("user_id") String deviceId, @Field("step_length") String stepLength);

    /**
     * Unlike the string toggles around it, allow is an int, and Retrofit sends it as its decimal
     * text.
     */
    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setNotificationSetting(
            @Field("user_id") String deviceId, @Field("allow_notification") int allow);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setSoundType(
            @Field("user_id") String deviceId, @Field("sound_type") String soundType);

    @FormUrlEncoded @POST("user_settings") Observable<ApiResponse> setCanAdd(
            @Field("user_id") String deviceId, @Field("can_add") String canAdd);

    // --- Device control ---
    @FormUrlEncoded @POST("find") Observable<ApiResponse> findUser(@Field("user_id") String deviceId);

    /**
     * Like powerOff and updateDeviceContacts, this call sends an extra now field as text, which
     * the other device commands do not send.
     */
    @FormUrlEncoded @POST("monitor") Observable<ApiResponse> monitor(
            @Field("user_id") String deviceId, @Field("now") String now,
            @Field("phone") String phone);

    /**
     * The payload is typed as Object, so Gson builds whatever generic structure the JSON holds,
     * such as a map or a list, instead of a model class.
     */
    @FormUrlEncoded @POST("check_device") Observable<ApiResponse<Object>> checkDevice(
            @Field("user_id") String deviceId);

    /**
     * Binding posts the device's id, type, name, country and phone, plus two ints, operator_id and
     * send_settings, which are sent as decimal text. The reply carries a BindResult.
     */
    @FormUrlEncoded @POST("add_device") Observable<ApiResponse<BindResult>> addDevice(
            @Field("device_id") String deviceId, @Field("device_type") String deviceType,
            @Field("name") String name, @Field("country") String country,
            @Field("phone") String phone, @Field("operator_id") int operatorId,
            @Field("send_settings") int sendSettings);

    /**
     * This call identifies the target by user_code rather than by a device id.
     */
    @FormUrlEncoded @POST("add_user") Observable<ApiResponse> addUser(
            @Field("user_code") String userCode, @Field("name") String name);

    /**
     * Like deletePlace, deleteCenterPhone, deleteMessages and deleteToken, this DELETE carries all
     * its arguments as query parameters, because none of these methods is form-encoded.
     */
    @DELETE("observers") Observable<ApiResponse> removeObserver(
            @Query("user_id") String deviceId, @Query("observer_id") String observerId);

    @FormUrlEncoded @POST("poweroff") Observable<ApiResponse> powerOff(
            @Field("user_id") String deviceId, @Field("now") String now);

    // --- Alarms & clocks ---
    @FormUrlEncoded @POST("alarm_clock") Observable<ApiResponse> setAlarmClocks(
            @Field("user_id") String deviceId, @Field("alarm1") String alarm1,
            @Field("alarm2") String alarm2, @Field("alarm3") String alarm3);

    /**
     * Alarm clocks come back as one AlarmSettings, while setAlarmClocks writes the three slots as
     * the separate fields alarm1, alarm2 and alarm3.
     */
    @GET("alarm_clock") Observable<ApiResponse<AlarmSettings>> getAlarmClock(
            @Query("id") String deviceId);

    /**
     * For this toggle, the next two and setAllowLbs, on is a plain string, so the caller picks the
     * exact values sent.
     */
    @FormUrlEncoded @POST("sms_alarm") Observable<ApiResponse> setSmsAlarm(
            @Field("user_id") String deviceId, @Field("on") String on);

    @FormUrlEncoded @POST("lowbat_alarm") Observable<ApiResponse> setLowBatteryAlarm(
            @Field("user_id") String deviceId, @Field("on") String on);

    @FormUrlEncoded @POST("remove_alarm") Observable<ApiResponse> setRemoveAlarm(
            @Field("user_id") String deviceId, @Field("on") String on);

    /**
     * This takes an alarm id rather than a device id, so it acts on a single alarm event.
     */
    @FormUrlEncoded @POST("alarm_viewed") Observable<ApiResponse> markAlarmViewed(
            @Field("alarm_id") String alarmId);

    // --- Places (geofencing) ---
    @GET("places") Observable<ApiResponse<List<Place>>> getPlaces();

    /**
     * Radius and coordinates are sent as strings, so the caller controls their decimal format and
     * precision. addPlace sends no id, while updatePlace uses PUT and adds the place id.
     */
    @FormUrlEncoded @POST("places") Observable<ApiResponse> addPlace(
            @Field("name") String name, @Field("radius") String radius,
            @Field("lat") String lat, @Field("lon") String lon);

    @FormUrlEncoded @PUT("places") Observable<ApiResponse> updatePlace(
            @Field("id") String placeId, @Field("name") String name,
            @Field("radius") String radius, @Field("lat") String lat,
            @Field("lon") String lon);

    /**
     * A place is deleted by its id alone, passed in the URL query.
     */
    @DELETE("places") Observable<ApiResponse> deletePlace(
            @Query("id") String placeId);

    // --- Location & history ---
    @GET("positions") Observable<ApiResponse<List<Position>>> getPositions(
            @Query("id") String deviceId,
            @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * History and now_visit payloads stay as raw Gson arrays, and history_days stays a JsonObject,
     * so turning them into models is left to the caller.
     */
    @GET("history") Observable<ApiResponse<JsonArray>> getHistory(
            @Query("id") String deviceId,
            @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * Unlike positions and history, this date-range query also sends a tz value.
     */
    @GET("history_days") Observable<ApiResponse<JsonObject>> getHistoryDays(
            @Query("id") String deviceId,
            @Query("start_date") String startDate, @Query("end_date") String endDate,
            @Query("tz") String tz);

    @GET("now_visit") Observable<ApiResponse<JsonArray>> getNowVisit(
            @Query("id") String deviceId);

    /**
     * This posts only user_id and declares no payload type.
     */
    @FormUrlEncoded @POST("where_you") Observable<ApiResponse> whereAreYou(
            @Field("user_id") String deviceId);

    // --- Health ---
    @GET("health") Observable<ApiResponse<DailyStats>> getHealth(
            @Query("id") String deviceId,
            @Query("type") String type, @Query("today") String today);

    // --- Schedule ---
    @GET("walktimes") Observable<ApiResponse<PeriodSchedule>> getWalkTimes(
            @Query("id") String deviceId);

    /**
     * The three periods written here are the ones getWalkTimes returns together as one
     * PeriodSchedule. Sleep time works the same way, read as a TimeRange and written as start and
     * end fields.
     */
    @FormUrlEncoded @POST("walktimes") Observable<ApiResponse> setWalkTimes(
            @Field("user_id") String deviceId, @Field("period1") String period1,
            @Field("period2") String period2, @Field("period3") String period3);

    @GET("sleeptime") Observable<ApiResponse<TimeRange>> getSleepTime(
            @Query("id") String deviceId);

    @FormUrlEncoded @POST("sleeptime") Observable<ApiResponse> setSleepTime(
            @Field("user_id") String deviceId, @Field("start") String start,
            @Field("end") String end);

    // --- SOS contacts ---
    @GET("sos_phones") Observable<ApiResponse<SosSettings>> getSosPhones(
            @Query("id") String deviceId);

    /**
     * FieldMap turns each map entry into a form field, so the keys become the field names. Any
     * device id must therefore be one of the entries, since there is no separate user_id
     * parameter, and Retrofit rejects a null key or value.
     */
    @FormUrlEncoded @POST("sos_phones") Observable<ApiResponse<SosSettings>> addSosPhones(
            @FieldMap Map<String, String> phones);

    // --- Contacts ---
    @GET("device_contacts") Observable<ApiResponse<List<Contact>>> getDeviceContacts(
            @Query("id") String deviceId);

    /**
     * The whole contact list is sent as one string field, so the caller must serialise it
     * beforehand. As with monitor, a now field is sent alongside it.
     */
    @FormUrlEncoded @POST("device_contacts") Observable<ApiResponse> updateDeviceContacts(
            @Field("user_id") String deviceId,
            @Field("contacts_list") String contactsList,
            @Field("now") String now);

    // --- Center phone ---
    @FormUrlEncoded @POST("center_phone") Observable<ApiResponse> setCenterPhone(
            @Field("user_id") String deviceId, @Field("phone") String phone,
            @Field("country") String country);

    /**
     * Deleting the center phone needs only the device, passed as the user_id query.
     */
    @DELETE("center_phone") Observable<ApiResponse> deleteCenterPhone(
            @Query("user_id") String deviceId);

    // --- Settings ---
    @FormUrlEncoded @POST("lang_tz") Observable<ApiResponse<LocaleSettings>> setLanguageTimezone(
            @Field("user_id") String deviceId, @Field("lang") String lang,
            @Field("tz") String tz);

    /**
     * Both the POST and the GET on lang_tz declare a LocaleSettings payload.
     */
    @GET("lang_tz") Observable<ApiResponse<LocaleSettings>> getLanguageTimezone(
            @Query("id") String deviceId);

    /**
     * This sends an observer_id for the device, the same id name that removeObserver takes.
     */
    @FormUrlEncoded @POST("admin_user") Observable<ApiResponse> setAdminUser(
            @Field("user_id") String deviceId, @Field("observer_id") String observerId);

    @FormUrlEncoded @POST("device_interval") Observable<ApiResponse> setDeviceInterval(
            @Field("user_id") String deviceId, @Field("interval") String interval);

    // --- Messages ---
    @GET("messages") Observable<ApiResponse<List<ChatMessage>>> getMessagesPage(
            @Query("id") String deviceId,
            @Query("skip") Integer skip, @Query("count") Integer count);

    /**
     * This shares the messages path with getMessagesPage but sends time_offset instead of skip.
     * The Integer arguments are boxed, and Retrofit leaves out any query whose value is null, so a
     * null count sends only id and time_offset.
     */
    @GET("messages") Observable<ApiResponse<List<ChatMessage>>> getMessagesSince(
            @Query("id") String deviceId,
            @Query("time_offset") Integer timeOffset, @Query("count") Integer count);

    /**
     * sendMessage posts type and text as form fields. sendMessageBody, below, posts any
     * RequestBody to the same path, and its media type comes from that body.
     */
    @FormUrlEncoded @POST("messages") Observable<ApiResponse<ChatMessage>> sendMessage(
            @Field("user_id") String deviceId,
            @Field("type") String type, @Field("text") String text);

    @POST("messages") Observable<ApiResponse<ChatMessage>> sendMessageBody(
            @Body RequestBody body);

    /**
     * ids is a single string, so several messages go in one request, joined in whatever form the
     * caller builds.
     */
    @DELETE("messages") Observable<ApiResponse> deleteMessages(
            @Query("ids") String ids);

    // --- Misc ---
    @FormUrlEncoded @POST("flower") Observable<ApiResponse> setFlowerCount(
            @Field("user_id") String deviceId, @Field("count") String count);

    @FormUrlEncoded @POST("allow_lbs") Observable<ApiResponse> setAllowLbs(
            @Field("user_id") String deviceId, @Field("on") String on);

    /**
     * Like findUser and whereAreYou, this sends only user_id.
     */
    @FormUrlEncoded @POST("heartbeat") Observable<ApiResponse> heartbeat(
            @Field("user_id") String deviceId);

    /**
     * registerToken and deleteToken both pair the token with a device string, sent as form fields
     * here and as query parameters in deleteToken.
     */
    @FormUrlEncoded @POST("token") Observable<ApiResponse> registerToken(
            @Field("token") String fcmToken, @Field("device") String device);

    @DELETE("token") Observable<ApiResponse> deleteToken(
            @Query("token") String fcmToken, @Query("device") String device);

    /**
     * The purchase data and its signature are sent together with the month count and price as
     * strings, and the reply declares an Account payload.
     */
    @FormUrlEncoded @POST("purchase_android") Observable<ApiResponse<Account>> verifyPurchase(
            @Field("data") String data, @Field("signature") String signature,
            @Field("count_month") String countMonth, @Field("price") String price);

    @GET("get_user_code") Observable<ApiResponse<ActivationCode>> getUserCode();

    /**
     * The payload is a bare Integer rather than a model object.
     */
    @FormUrlEncoded @POST("promo_code") Observable<ApiResponse<Integer>> applyPromoCode(
            @Field("code") String code);

    /**
     * This posts a raw body to the same positions path that getPositions reads with GET.
     */
    @POST("positions") Observable<ApiResponse> postPositions(
            @Body RequestBody body);

    /**
     * postStatus and postAlarmLocation carry no user_id field, unlike the device calls above.
     */
    @FormUrlEncoded @POST("status") Observable<ApiResponse> postStatus(
            @Field("battery") String battery,
            @Field("location_status") String locationStatus);

    /**
     * acc is a float, which Retrofit writes as its text form, so 12.5f is sent as "12.5".
     */
    @FormUrlEncoded @POST("alarm") Observable<ApiResponse> postAlarmLocation(
            @Field("lat") String lat,
            @Field("lon") String lon,
            @Field("acc") float acc
    );

    @GET("observers") Observable<ApiResponse<List<Observer>>> getObservers(
            @Query("id") String deviceId);

    /**
     * Because operator is an Integer, a null operatorId leaves that parameter out of the URL,
     * while the other three are always named.
     */
    @GET("device_commands") Observable<ApiResponse<List<CommandResponse>>> getDeviceCommands(
            @Query("lang") String lang, @Query("type") String type,
            @Query("device_type") String deviceType, @Query("operator") Integer operatorId);

    @GET("operators") Observable<ApiResponse<List<Operator>>> getOperators();

    /**
     * force is passed through as text next to the device id.
     */
    @GET("sim_balance") Observable<ApiResponse<BalanceResponse>> getSimBalance(
            @Query("id") String deviceId, @Query("force") String force);
}
