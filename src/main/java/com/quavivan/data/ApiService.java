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

    Observable<ApiResponse<BindResult>> fetchDeviceInfo(AddDeviceRequest place);

    Observable<ApiResponse> updateProfile(Place place);

    Observable<ApiResponse> sendVerificationCode(String phone);

    Observable<ApiResponse> setAllowNotification(String phone, int code);

    Observable<ApiResponse<List<ChatMessage>>> getMessages(String imeiOrUId, Integer skip, Integer top);

    Observable<ApiResponse> setSoundType(String phone, String password);

    Observable<ApiResponse> reportLocation(String id, String name, float cirle);

    Observable<ApiResponse<ChatMessage>> sendMessage(String latLng, String api, String wid);

    Observable<ApiResponse<List<CommandResponse>>> fetchNotices(String key, String start, String end, Integer page);

    Observable<ApiResponse<Account>> register(String id, String imei, String password, String token);

    Observable<ApiResponse<SosSettings>> updateSettings(Map<String, String> fields);

    Observable<ApiResponse> uploadImage(RequestBody file);

    Observable<ApiResponse<ChatMessage>> uploadAudioMessage(MultipartBody file);

    Observable<ApiResponse<Account>> updateNotificationSetting(boolean enabled);

    Observable<ApiResponse<List<Operator>>> fetchBanners();

    Observable<ApiResponse> deleteItem(String place);

    Observable<ApiResponse<List<ChatMessage>>> getNewMessages(String id, Double top, Integer skip);

    Observable<ApiResponse> changePassword(String id, String name);

    Observable<ApiResponse> bindDevice(String id, String phone, String userName);

    Observable<ApiResponse> submitWalkTime(String id, String r, String pwd, String lang);

    Observable<List<Place>> getPlaces(boolean loadLocal);

    Observable<Response<ApiResponse<Account>>> watchProfile();

    Observable<ApiResponse> deleteMessage(String oid);

    Observable<ApiResponse> follow(String placeId, String userId);

    Observable<ApiResponse<List<Position>>> fetchComments(String first, String last, String pageIndex);

    Observable<ApiResponse> rateItem(String id, String devName, String languageId, String timeZoneId);

    Observable<ApiResponse<ActivationCode>> fetchConfig();

    Observable<ApiResponse<List<Contact>>> fetchTags(String place);

    Observable<ApiResponse> powerOff(String id, String placeId);

    Observable<ApiResponse> updateTag(String key, String oldKey, String sex);

    Observable<ApiResponse> sendMessage(String type, String info, String key, String text);

    boolean isLoggedIn();

    Observable<ApiResponse> cancelOrder(String orderId);

    Observable<ApiResponse> resetPassword(String id, String number);

    Observable<ApiResponse> updateProfile(String id, String phone, String code);

    Observable<ApiResponse<JsonObject>> fetchRawJson(String id, String start, String end, String schoolId);

    Observable<List<Device>> fetchCities();

    Observable<ApiResponse<Account>> fetchUser(String phone);

    Observable<ApiResponse> setYesEnabled(String id, String email);

    Observable<ApiResponse<JsonArray>> getEvents(String deviceId, String index, String start);

    Completable logout2();

    Observable<ApiResponse<List<Observer>>> fetchFavorites(String placeId);

    Observable<ApiResponse> setCheckEnabled(String placeId, String callId);

    Observable<ApiResponse<LocaleSettings>> fetchDetail(String id, String languageId, String timeZoneId);

    Observable<List<Device>> fetchAllCities();

    Observable<ApiResponse<Integer>> getCount(String id);

    Observable<ApiResponse> deleteToken(String id, String name);

    Observable<ApiResponse> submitReview(String uid, String did, String reply);

    Observable<ApiResponse<AlarmSettings>> getAlarms(String uid);

    Observable<ApiResponse> updateShop(String idOrUId, String babyName);

    Observable<ApiResponse<DailyStats>> fetchNearby(String id, String health, String text);

    Observable<ApiResponse<SosSettings>> getSosSettings(String oid);

    Observable<ApiResponse> reportAbuse(String id, String real);

    Observable<ApiResponse> bookAppointment(String propertyId, String username, String describe);

    Observable<ApiResponse<UserProfile>> getUserProfile(String orderId);

    Observable<ApiResponse> cancelAppointment(String id, String day);

    Observable<ApiResponse<Object>> fetchRaw(String id);

    Observable<ApiResponse> setInterval(String id, String interval);

    Observable<ApiResponse> deletePlace(String placeId);

    Observable<ApiResponse> setAlias(String id, String userId);

    Observable<ApiResponse<LocaleSettings>> fetchSummary(String id);

    Observable<ApiResponse> archive(String birthday, String id);

    Observable<ApiResponse> pauseSubscription(String id);

    Observable<ApiResponse<BalanceResponse>> requestBalance(String id, String vid);

    Observable<ApiResponse> resumeSubscription(String id);

    Observable<ApiResponse> setLockEnabled(String id, String interval);

    Observable<ApiResponse<TimeRange>> fetchStatistics(String pid);

    Observable<ApiResponse> setDisplayEnabled(String id, String str);

    Observable<ApiResponse<JsonArray>> getRecentEvents(String imei);

    Observable<ApiResponse> setChildName(String key, String value);

    Observable<ApiResponse<UserProfile>> fetchHistoryDetail(String imei);

    Observable<ApiResponse> markRead(String imei, String key);

    Observable<ApiResponse<PeriodSchedule>> getWalktime(String imeiOrUId);

    Observable<ApiResponse> sendReply(String uid, String did);

    Observable<Device> fetchCity(String propertyId);

    Observable<Device> fetchDistrict(String imeiOrUId, String password);

    Observable<ApiResponse> uploadLog(String id, String desc);

    Observable<ApiResponse> setZoomEnabled(String id, String name);
}
