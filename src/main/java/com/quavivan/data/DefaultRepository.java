package com.quavivan.data;

import android.webkit.CookieManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavivan.app.App;
import com.quavivan.data.network.retrofit.SmartBabyApi;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;
import com.orhanobut.hawk.Hawk;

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
import app.state.UnauthorizedState;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Repository over SmartBabyApi and KeyValueStorage. Most methods forward their arguments to one
 * API call and attach a checkError() callback to each response. The cache-backed methods below
 * differ.
 */
public class DefaultRepository implements ApiService {

	private SmartBabyApi networkService;
	private KeyValueStorage localStorage;

	/**
	 * Both dependencies are kept as given; no method checks them for null.
	 */
	public DefaultRepository(SmartBabyApi networkService, KeyValueStorage localStorage) {
		this.networkService = networkService;
		this.localStorage = localStorage;
	}

	@Override
	public Observable<ApiResponse<Account>> getProfile() {
		return networkService.getProfile().doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<BindResult>> fetchDeviceInfo(AddDeviceRequest place) {
		return networkService.addDevice(place.getDeviceId(), place.getDeviceType(), place.getName(), place.getCountry(), place.getPhone(), place.getOperator().getOperatorId(), place.getSendSettings())
				.doOnNext(response -> {
					response.checkError();
				});
	}

	/**
	 * A null getId() means a new entry, so addPlace is used; otherwise getId() is sent as the id to
	 * updatePlace. Numeric fields are sent as strings, e.g. 12.5 becomes "12.5".
	 */
	@Override
	public Observable<ApiResponse> updateProfile(Place place) {
		if (place.getId() != null) {
			return networkService.updatePlace(place.getId(), place.getName(), String.valueOf(place.getRadius()), String.valueOf(place.getLat()), String.valueOf(place.getLon())).doOnNext(response -> {
				response.checkError();
			});
		} else {
			return networkService.addPlace(place.getName(), String.valueOf(place.getRadius()), String.valueOf(place.getLat()), String.valueOf(place.getLon())).doOnNext(response -> {
				response.checkError();
			});
		}
	}

	@Override
	public Observable<ApiResponse> sendVerificationCode(String phone) {
		return networkService.markAlarmViewed(phone).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setAllowNotification(String phone, int code) {
		return networkService.setNotificationSetting(phone, code).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<ChatMessage>>> getMessages(String imeiOrUId, Integer skip, Integer top) {
		return networkService.getMessagesPage(imeiOrUId, skip, top).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setSoundType(String phone, String password) {
		return networkService.setSoundType(phone, password).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> reportLocation(String id, String name, float cirle) {
		return networkService.postAlarmLocation(id, name, cirle).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<ChatMessage>> sendMessage(String latLng, String api, String wid) {
		return networkService.sendMessage(latLng, api, wid).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<CommandResponse>>> fetchNotices(String key, String start, String end, Integer page) {
		return networkService.getDeviceCommands(key, start, end, page).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<Account>> register(String id, String imei, String password, String token) {
		return networkService.verifyPurchase(id, imei, password, token).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<SosSettings>> updateSettings(Map<String, String> fields) {
		return networkService.addSosPhones(fields).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> uploadImage(RequestBody file) {
		return networkService.postPositions(file).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<ChatMessage>> uploadAudioMessage(MultipartBody file) {
		return networkService.sendMessageBody(file).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * The boolean goes out as 1 or 0.
	 */
	@Override
	public Observable<ApiResponse<Account>> updateNotificationSetting(boolean enabled) {
		return networkService.setAllowTracking(enabled ? 1 : 0).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<Operator>>> fetchBanners() {
		return networkService.getOperators().doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> deleteItem(String place) {
		return networkService.deleteCenterPhone(place).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<ChatMessage>>> getNewMessages(String id, Double top, Integer skip) {
		return networkService.getMessagesSince(id, top.intValue(), skip).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> changePassword(String id, String name) {
		return networkService.setFlowerCount(id, name).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> bindDevice(String id, String phone, String userName) {
		return networkService.setCenterPhone(id, phone, userName).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> submitWalkTime(String id, String r, String pwd, String lang) {
		return networkService.setWalkTimes(id, r, pwd, lang).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * Passing false serves the stored places list when it has at least one entry and skips the
	 * network. An empty cache, or true, always queries getPlaces.
	 */
	@Override
	public Observable<List<Place>> getPlaces(boolean loadLocal) {
		if (!loadLocal) {
			List<Place> cache = localStorage.getPlacesCache();
			if (cache.size() > 0) {
				return Observable.just(cache);
			}
		}
		return networkService.getPlaces()
				.flatMap(new Function<ApiResponse<List<Place>>, Observable<List<Place>>>() {
					@Override
					public Observable<List<Place>> apply(ApiResponse<List<Place>> response) throws Exception {
						// The cache is overwritten only on success, before the list is emitted. On
						// failure a bare Exception is emitted and the cache is left unchanged.
						if (response.isSuccess()) {
							List<Place> list = response.getData();
							localStorage.savePlacesCache(list);
							return Observable.just(list);
						}
						return Observable.error(new Exception());
					}
				});
	}

	/**
	 * Returns the API stream unchanged, with no checkError() callback, so callers get the wrapper from
	 * getUsers' sibling call directly.
	 */
	@Override
	public Observable<Response<ApiResponse<Account>>> watchProfile() {
		return networkService.login();
	}

	@Override
	public Observable<ApiResponse> deleteMessage(String oid) {
		return networkService.deleteMessages(oid).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> follow(String placeId, String userId) {
		return networkService.registerToken(placeId, userId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<Position>>> fetchComments(String first, String last, String pageIndex) {
		return networkService.getPositions(first, last, pageIndex).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> rateItem(String id, String devName, String languageId, String timeZoneId) {
		return networkService.register(id, devName, languageId, timeZoneId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<ActivationCode>> fetchConfig() {
		return networkService.getUserCode().doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<Contact>>> fetchTags(String place) {
		return networkService.getDeviceContacts(place).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> powerOff(String id, String placeId) {
		return networkService.powerOff(id, placeId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> updateTag(String key, String oldKey, String sex) {
		return networkService.setSleepTime(key, oldKey, sex).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> sendMessage(String type, String info, String key, String text) {
		return networkService.setAlarmClocks(type, info, key, text).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * True only when the year of the user's finish date is above 2100, e.g. 2101 gives true and 2100
	 * gives false. No user gives false.
	 */
	@Override
	public boolean isLoggedIn() {
		Account user = App.getSession().getUserProfile();
		if (user != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(user.getFinishDate());
			return c.get(Calendar.YEAR) > 2100;
		}
		return false;
	}

	@Override
	public Observable<ApiResponse> cancelOrder(String orderId) {
		return networkService.findUser(orderId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> resetPassword(String id, String number) {
		return networkService.setStepsOn(id, number).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> updateProfile(String id, String phone, String code) {
		return networkService.updateProfile(id, phone, code).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<JsonObject>> fetchRawJson(String id, String start, String end, String schoolId) {
		return networkService.getHistoryDays(id, start, end, schoolId).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * Three steps: check the response wrapper, unwrap the ApiResponse, and fall back to the stored
	 * "DEVICE_CACHE" list on any error. Callers never see an error, only possibly an empty list.
	 */
	@Override
	public Observable<List<Device>> fetchCities() {
		return networkService.getUsers().flatMap((Function) new Function<Response, ObservableSource>() {
			@Override
			public ObservableSource apply(Response response) throws Exception {
				// The 401 check runs before the success check, so the event is posted on the
				// greenrobot event bus even though this response then turns into an error.
				if (response.code() == 401) {
					EventBus.getDefault().post(new UnauthorizedState());
				}
				if (response.isSuccessful()) {
					// A null places list leaves the places cache untouched rather than overwriting it with
					// null.
					if (((ApiResponse) response.body()).getPlaces() != null) {
						localStorage.savePlacesCache(((ApiResponse) response.body()).getPlaces());
					}
					return Observable.just(response.body());
				} else {
					return Observable.error(new Exception(""));
				}
			}
		}).flatMap((Function) new Function<ApiResponse, ObservableSource>() {
			@Override
			public ObservableSource apply(ApiResponse response) throws Exception {
				if (response.isSuccess()) {
					// "DEVICE_CACHE" is refreshed only here. fetchAllCities and fetchCity read
					// this key, and the error fallback below reads it too.
					Hawk.put("DEVICE_CACHE", response.getData());
					return Observable.just(response.getData());
				} else {
					return Observable.error(new Exception(""));
				}
			}
		}).onErrorResumeNext(new Function<Throwable, ObservableSource>() {
			@Override
			public ObservableSource apply(Throwable throwable) throws Exception {
				// Any failure in either step above, including the empty-message exceptions, ends
				// here and emits the last stored list or an empty one.
				return Observable.just(Hawk.get("DEVICE_CACHE", new ArrayList()));
			}
		});
	}

	@Override
	public Observable<ApiResponse<Account>> fetchUser(String phone) {
		return networkService.updateProfileCountry(phone).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setYesEnabled(String id, String email) {
		return networkService.setAllowLbs(id, email).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<JsonArray>> getEvents(String deviceId, String index, String start) {
		return networkService.getHistory(deviceId, index, start).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * The steps run in this order on subscription. Local storage is cleared first, so it is gone
	 * even if a later step throws.
	 */
	@Override
	public Completable logout2() {
		return Completable.fromAction(() -> {
			localStorage.clear();
			try {
				// An IllegalStateException from Intercom is swallowed so cookies and the Firebase
				// step still run.
				Intercom.client().logout();
			} catch (IllegalStateException e) {
				//ignore
			}
			try {
				// Any exception from the cookie store is swallowed for the same reason.
				CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
				//ignore
			}
			// This call is not guarded, so an exception here fails the returned completion after
			// the earlier steps have already run.
			FirebaseInstanceId.getInstance().deleteInstanceId();
		});
	}

	@Override
	public Observable<ApiResponse<List<Observer>>> fetchFavorites(String placeId) {
		return networkService.getObservers(placeId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setCheckEnabled(String placeId, String callId) {
		return networkService.removeAlarm(placeId, callId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<LocaleSettings>> fetchDetail(String id, String languageId, String timeZoneId) {
		return networkService.setLanguageTimezone(id, languageId, timeZoneId).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * Cache-only; no network call. An empty or missing "DEVICE_CACHE" list is reported as an error
	 * rather than an empty result.
	 */
	@Override
	public Observable<List<Device>> fetchAllCities() {
		List<Device> list = Hawk.get("DEVICE_CACHE", new ArrayList());
		if (list.size() > 0) {
			return Observable.just(list);
		} else {
			return Observable.error(new Exception(""));
		}
	}

	@Override
	public Observable<ApiResponse<Integer>> getCount(String id) {
		return networkService.applyPromoCode(id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> deleteToken(String id, String name) {
		return networkService.deleteToken(id, name).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> submitReview(String uid, String did, String reply) {
		return networkService.updateDeviceContacts(uid, did, reply).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<AlarmSettings>> getAlarms(String uid) {
		return networkService.getAlarmClock(uid).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> updateShop(String idOrUId, String babyName) {
		return networkService.setCanAdd(idOrUId, babyName).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<DailyStats>> fetchNearby(String id, String health, String text) {
		return networkService.getHealth(id, health, text).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<SosSettings>> getSosSettings(String oid) {
		return networkService.getSosPhones(oid).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> reportAbuse(String id, String real) {
		return networkService.setWeight(id, real).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> bookAppointment(String propertyId, String username, String describe) {
		return networkService.setUserPhone(propertyId, username, describe).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<UserProfile>> getUserProfile(String orderId) {
		return networkService.getUserSettings(orderId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> cancelAppointment(String id, String day) {
		return networkService.setStepLength(id, day).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<Object>> fetchRaw(String id) {
		return networkService.checkDevice(id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setInterval(String id, String interval) {
		return networkService.setDeviceInterval(id, interval).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> deletePlace(String placeId) {
		return networkService.deletePlace(placeId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setAlias(String id, String userId) {
		return networkService.setAdminUser(id, userId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<LocaleSettings>> fetchSummary(String id) {
		return networkService.getLanguageTimezone(id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> archive(String birthday, String id) {
		return networkService.postStatus(birthday, id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> pauseSubscription(String id) {
		return networkService.heartbeat(id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<BalanceResponse>> requestBalance(String id, String vid) {
		return networkService.getSimBalance(id, vid).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> resumeSubscription(String id) {
		return networkService.whereAreYou(id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setLockEnabled(String id, String interval) {
		return networkService.setSmsAlarm(id, interval).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<TimeRange>> fetchStatistics(String pid) {
		return networkService.getSleepTime(pid).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setDisplayEnabled(String id, String str) {
		return networkService.setLowBatteryAlarm(id, str).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<JsonArray>> getRecentEvents(String imei) {
		return networkService.getNowVisit(imei).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setChildName(String key, String value) {
		return networkService.setUserName(key, value).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * Same endpoint and result type as fetchSchedule.
	 */
	@Override
	public Observable<ApiResponse<UserProfile>> fetchHistoryDetail(String imei) {
		return networkService.getUserSettings(imei).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> markRead(String imei, String key) {
		return networkService.addUser(imei, key).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<PeriodSchedule>> getWalktime(String imeiOrUId) {
		return networkService.getWalkTimes(imeiOrUId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> sendReply(String uid, String did) {
		return networkService.removeObserver(uid, did).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * The cache is read when this method is called, not on subscription, so a stream subscribed
	 * later searches that earlier snapshot.
	 */
	@Override
	public Observable<Device> fetchCity(String propertyId) {
		return Observable.fromArray(new ArrayList[]{Hawk.get("DEVICE_CACHE", new ArrayList())})
				.flatMap(new Function<ArrayList, ObservableSource<? extends Device>>() {
					@Override
					public ObservableSource<? extends Device> apply(ArrayList list) throws Exception {
						// Linear scan; the first entry whose getUserId() equals propertyId wins, so
						// duplicates after it are never returned.
						for (Object item : list) {
							Device device = (Device) item;
							if (device.getUserId().equals(propertyId)) {
								return Observable.just(device);
							}
						}
						// No match, including an empty cache, ends in an error rather than an
						// empty result.
						return Observable.error(new Throwable("device not exist"));
					}
				});
	}

	/**
	 * Only the unwrapped Device is emitted. A non-success response becomes a bare Exception and
	 * nothing is cached.
	 */
	@Override
	public Observable<Device> fetchDistrict(String imeiOrUId, String password) {
		return networkService.getUser(imeiOrUId, password)
				.flatMap(new Function<ApiResponse<Device>, Observable<Device>>() {
					@Override
					public Observable<Device> apply(ApiResponse<Device> response) throws Exception {
						if (response.isSuccess()) {
							Device device = response.getData();
							return Observable.just(device);
						}
						return Observable.error(new Exception());
					}
				});
	}

	/**
	 * The second argument is always "1"; callers cannot choose it.
	 */
	@Override
	public Observable<ApiResponse> uploadLog(String id, String desc) {
		return networkService.monitor(id, "1", desc).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setZoomEnabled(String id, String name) {
		return networkService.setAllowBluetooth(id, name).doOnNext(response -> {
			response.checkError();
		});
	}
}
