/*
 * Implements ApiService by turning each call into a SmartBabyApi request, and for most calls runs
 * checkError() on every response before the subscriber sees it. Two caches sit beside the network.
 * KeyValueStorage keeps the places list, which getPlaces and getDevices write. Hawk keeps the
 * device list under "DEVICE_CACHE", which getCachedDevices, getCachedDevice and the getDevices
 * error fallback read. getDevices also posts UnauthorizedState to the default EventBus on an HTTP
 * 401. isLoggedIn reads the session from App rather than from either store, and logout clears
 * local storage before signing out of Intercom, web cookies and the Firebase instance ID.
 */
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

	/**
	 * Every network-backed method builds its Observable on one call to this API. Only
	 * getCachedDevices, getCachedDevice, isLoggedIn, logout and a cache hit in getPlaces complete
	 * without it.
	 */
	private SmartBabyApi networkService;
	/**
	 * Holds the places cache, which getPlaces reads and writes, getDevices writes and logout
	 * clears. The device list is written through Hawk directly, not through this field.
	 */
	private KeyValueStorage localStorage;

	/**
	 * Both collaborators are stored as given, with no null check; the factory passes whatever
	 * instances its scope resolves.
	 */
	public DefaultRepository(SmartBabyApi networkService, KeyValueStorage localStorage) {
		this.networkService = networkService;
		this.localStorage = localStorage;
	}

	@Override
	public Observable<ApiResponse<Account>> getProfile() {
		// If checkError() throws, RxJava sends that throwable to the subscriber's onError in place
		// of the response. The same pattern repeats in every method that attaches this callback.
		return networkService.getProfile().doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<BindResult>> addDevice(AddDeviceRequest device) {
		// The request is unpacked into separate fields, and the operator is sent only as its id.
		// getOperator() is read when addDevice is called, not on subscribe, so a null operator
		// throws NullPointerException straight from this method.
		return networkService.addDevice(device.getDeviceId(), device.getDeviceType(), device.getName(), device.getCountry(), device.getPhone(), device.getOperator().getOperatorId(), device.getSendSettings())
				.doOnNext(response -> {
					response.checkError();
				});
	}

	/**
	 * A null getId() means a new entry, so addPlace is used; otherwise getId() is sent as the id to
	 * updatePlace. Numeric fields are sent as strings, e.g. 12.5 becomes "12.5".
	 */
	@Override
	public Observable<ApiResponse> savePlace(Place place) {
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
	public Observable<ApiResponse> markAlarmViewed(String alarmId) {
		return networkService.markAlarmViewed(alarmId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setAllowNotification(String deviceId, int allow) {
		return networkService.setNotificationSetting(deviceId, allow).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<ChatMessage>>> getMessages(String deviceId, Integer skip, Integer count) {
		return networkService.getMessagesPage(deviceId, skip, count).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setSoundType(String deviceId, String soundType) {
		return networkService.setSoundType(deviceId, soundType).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> postAlarmLocation(String lat, String lon, float acc) {
		return networkService.postAlarmLocation(lat, lon, acc).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<ChatMessage>> sendMessage(String deviceId, String type, String text) {
		return networkService.sendMessage(deviceId, type, text).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<CommandResponse>>> getDeviceCommands(String lang, String type, String deviceType, Integer operatorId) {
		return networkService.getDeviceCommands(lang, type, deviceType, operatorId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<Account>> register(String id, String imei, String password, String token) {
		// register sends id, imei, password and token, in that order, to verifyPurchase.
		// registerAccount further down is the method that calls networkService.register.
		return networkService.verifyPurchase(id, imei, password, token).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<SosSettings>> addSosPhones(Map<String, String> phones) {
		return networkService.addSosPhones(phones).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> postPositions(RequestBody body) {
		// The RequestBody is handed over as the caller built it; nothing here encodes or checks
		// it.
		return networkService.postPositions(body).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<ChatMessage>> uploadAudioMessage(MultipartBody body) {
		// Uses sendMessageBody and forwards the multipart body unchanged, whereas sendMessage
		// sends type and text as separate fields.
		return networkService.sendMessageBody(body).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<Account>> setAllowTracking(boolean allow) {
		// The boolean is sent as an int flag: true becomes 1 and false becomes 0.
		return networkService.setAllowTracking(allow ? 1 : 0).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<Operator>>> getOperators() {
		return networkService.getOperators().doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> deleteCenterPhone(String deviceId) {
		return networkService.deleteCenterPhone(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<ChatMessage>>> getMessagesSince(String deviceId, Double timeOffset, Integer count) {
		// intValue() truncates toward zero, so 1699.9 is sent as 1699. A null timeOffset throws
		// NullPointerException when the method is called, before any subscription.
		return networkService.getMessagesSince(deviceId, timeOffset.intValue(), count).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setFlowerCount(String deviceId, String count) {
		return networkService.setFlowerCount(deviceId, count).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setCenterPhone(String deviceId, String phone, String country) {
		return networkService.setCenterPhone(deviceId, phone, country).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setWalkTimes(String deviceId, String period1, String period2, String period3) {
		return networkService.setWalkTimes(deviceId, period1, period2, period3).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<List<Place>> getPlaces(boolean refresh) {
		// Without refresh, a non-empty cache is emitted with no network call. An empty cache falls
		// through to the network, just as refresh does.
		if (!refresh) {
			List<Place> cache = localStorage.getPlacesCache();
			if (cache.size() > 0) {
				return Observable.just(cache);
			}
		}
		return networkService.getPlaces()
				.flatMap(new Function<ApiResponse<List<Place>>, Observable<List<Place>>>() {
					@Override
					public Observable<List<Place>> apply(ApiResponse<List<Place>> response) throws Exception {
						// No checkError() runs here. On success the list is cached before it is
						// emitted, so a later getPlaces(false) returns it. A failed response
						// becomes a bare Exception and leaves the cache as it was.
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
	 * Returns the API stream unchanged, with no checkError() callback, so callers get the Response
	 * wrapper of the login call directly.
	 */
	@Override
	public Observable<Response<ApiResponse<Account>>> login() {
		return networkService.login();
	}

	@Override
	public Observable<ApiResponse> deleteMessages(String ids) {
		return networkService.deleteMessages(ids).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> registerToken(String fcmToken, String device) {
		return networkService.registerToken(fcmToken, device).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<Position>>> getPositions(String deviceId, String startDate, String endDate) {
		return networkService.getPositions(deviceId, startDate, endDate).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> registerAccount(String phone, String country, String mail, String phoneCountry) {
		return networkService.register(phone, country, mail, phoneCountry).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<ActivationCode>> getUserCode() {
		return networkService.getUserCode().doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<List<Contact>>> getDeviceContacts(String deviceId) {
		return networkService.getDeviceContacts(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> powerOff(String deviceId, String now) {
		return networkService.powerOff(deviceId, now).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setSleepTime(String deviceId, String start, String end) {
		return networkService.setSleepTime(deviceId, start, end).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setAlarmClocks(String deviceId, String alarm1, String alarm2, String alarm3) {
		return networkService.setAlarmClocks(deviceId, alarm1, alarm2, alarm3).doOnNext(response -> {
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
			// A user whose finish date is null makes setTime throw instead of returning false. The
			// year comes from a Calendar in the default time zone.
			c.setTime(user.getFinishDate());
			return c.get(Calendar.YEAR) > 2100;
		}
		return false;
	}

	@Override
	public Observable<ApiResponse> findDevice(String deviceId) {
		// Calls findUser with the device id, just as getDevice and getDevices call getUser and
		// getUsers.
		return networkService.findUser(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setStepsOn(String deviceId, String stepsOn) {
		return networkService.setStepsOn(deviceId, stepsOn).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> updateProfile(String name, String sex, String placeNotify) {
		return networkService.updateProfile(name, sex, placeNotify).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<JsonObject>> getHistoryDays(String deviceId, String startDate, String endDate, String tz) {
		return networkService.getHistoryDays(deviceId, startDate, endDate, tz).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<List<Device>> getDevices() {
		// The raw Function casts let this first step read the whole HTTP Response, so the status
		// code can be checked before the ApiResponse body is unwrapped.
		return networkService.getUsers().flatMap((Function) new Function<Response, ObservableSource>() {
			@Override
			public ObservableSource apply(Response response) throws Exception {
				// After posting, a 401 still fails isSuccessful() and takes the error branch.
				// Through onErrorResumeNext the subscriber then receives the cached device list.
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
				// This step rejects an HTTP-successful response whose body reports failure, so
				// that case also ends in the cache fallback.
				if (response.isSuccess()) {
					// "DEVICE_CACHE" is refreshed only here. getCachedDevices and getCachedDevice read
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
				// Any error from the steps above is replaced by the cached list, or by an empty
				// list when nothing is cached, so those errors never reach the subscriber.
				// getCachedDevices handles an empty cache differently.
				return Observable.just(Hawk.get("DEVICE_CACHE", new ArrayList()));
			}
		});
	}

	@Override
	public Observable<ApiResponse<Account>> updateProfileCountry(String country) {
		return networkService.updateProfileCountry(country).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setAllowLbs(String deviceId, String on) {
		return networkService.setAllowLbs(deviceId, on).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<JsonArray>> getHistory(String deviceId, String startDate, String endDate) {
		return networkService.getHistory(deviceId, startDate, endDate).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Completable logout() {
		// The action runs only when the Completable is subscribed, and its steps run in order.
		// localStorage.clear() is first and is not guarded, so if it throws, the remaining
		// sign-out steps are skipped and the Completable fails.
		return Completable.fromAction(() -> {
			localStorage.clear();
			// An IllegalStateException from Intercom is swallowed so that cookie removal and the
			// Firebase step still run.
			try {
				Intercom.client().logout();
			} catch (IllegalStateException e) {
				//ignore
			}
			try {
				// Any exception from cookie removal is swallowed for the same reason.
				CookieManager.getInstance().removeAllCookie();
			} catch (Exception e) {
				//ignore
			}
			// This last step is not caught, so anything it throws fails the Completable after the
			// earlier steps have already run.
			FirebaseInstanceId.getInstance().deleteInstanceId();
		});
	}

	@Override
	public Observable<ApiResponse<List<Observer>>> getObservers(String deviceId) {
		return networkService.getObservers(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setRemoveAlarm(String deviceId, String on) {
		return networkService.setRemoveAlarm(deviceId, on).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<LocaleSettings>> setLanguageTimezone(String deviceId, String lang, String tz) {
		return networkService.setLanguageTimezone(deviceId, lang, tz).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<List<Device>> getCachedDevices() {
		// Unlike the getDevices fallback, an empty or absent cache is an error here rather than an
		// empty list, so callers can tell that nothing is cached yet.
		List<Device> list = Hawk.get("DEVICE_CACHE", new ArrayList());
		if (list.size() > 0) {
			return Observable.just(list);
		} else {
			return Observable.error(new Exception(""));
		}
	}

	@Override
	public Observable<ApiResponse<Integer>> getCount(String id) {
		// Sends id to applyPromoCode and returns that call's Integer payload.
		return networkService.applyPromoCode(id).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> deleteToken(String fcmToken, String device) {
		return networkService.deleteToken(fcmToken, device).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> updateDeviceContacts(String deviceId, String contactsList, String now) {
		return networkService.updateDeviceContacts(deviceId, contactsList, now).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<AlarmSettings>> getAlarmClock(String deviceId) {
		return networkService.getAlarmClock(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setCanAdd(String deviceId, String canAdd) {
		return networkService.setCanAdd(deviceId, canAdd).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<DailyStats>> getHealth(String deviceId, String type, String today) {
		return networkService.getHealth(deviceId, type, today).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<SosSettings>> getSosPhones(String deviceId) {
		return networkService.getSosPhones(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setWeight(String deviceId, String weight) {
		return networkService.setWeight(deviceId, weight).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setUserPhone(String deviceId, String phone, String phoneCountry) {
		return networkService.setUserPhone(deviceId, phone, phoneCountry).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<UserProfile>> getUserSettings(String deviceId) {
		return networkService.getUserSettings(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setStepLength(String deviceId, String stepLength) {
		return networkService.setStepLength(deviceId, stepLength).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<Object>> checkDevice(String deviceId) {
		return networkService.checkDevice(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setDeviceInterval(String deviceId, String interval) {
		return networkService.setDeviceInterval(deviceId, interval).doOnNext(response -> {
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
	public Observable<ApiResponse> setAdminUser(String deviceId, String observerId) {
		return networkService.setAdminUser(deviceId, observerId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<LocaleSettings>> getLanguageTimezone(String deviceId) {
		return networkService.getLanguageTimezone(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> postStatus(String battery, String locationStatus) {
		return networkService.postStatus(battery, locationStatus).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> heartbeat(String deviceId) {
		return networkService.heartbeat(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<BalanceResponse>> getSimBalance(String deviceId, String force) {
		return networkService.getSimBalance(deviceId, force).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> whereAreYou(String deviceId) {
		return networkService.whereAreYou(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setSmsAlarm(String deviceId, String on) {
		return networkService.setSmsAlarm(deviceId, on).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<TimeRange>> getSleepTime(String deviceId) {
		return networkService.getSleepTime(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setLowBatteryAlarm(String deviceId, String on) {
		return networkService.setLowBatteryAlarm(deviceId, on).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<JsonArray>> getNowVisit(String deviceId) {
		return networkService.getNowVisit(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setUserName(String deviceId, String name) {
		return networkService.setUserName(deviceId, name).doOnNext(response -> {
			response.checkError();
		});
	}

	/**
	 * Same endpoint and result type as getUserSettings.
	 */
	@Override
	public Observable<ApiResponse<UserProfile>> getHealthSettings(String deviceId) {
		return networkService.getUserSettings(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> addUser(String userCode, String name) {
		return networkService.addUser(userCode, name).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse<PeriodSchedule>> getWalkTimes(String deviceId) {
		return networkService.getWalkTimes(deviceId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> removeObserver(String deviceId, String observerId) {
		return networkService.removeObserver(deviceId, observerId).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<Device> getCachedDevice(String deviceId) {
		// Hawk is read when getCachedDevice is called, not at subscription. An Observable built
		// before a getDevices refresh therefore searches the older list.
		return Observable.fromArray(new ArrayList[]{Hawk.get("DEVICE_CACHE", new ArrayList())})
				.flatMap(new Function<ArrayList, ObservableSource<? extends Device>>() {
					@Override
					public ObservableSource<? extends Device> apply(ArrayList list) throws Exception {
						// Linear scan; the first entry whose getUserId() equals deviceId wins, so
						// duplicates after it are never returned.
						for (Object item : list) {
							Device device = (Device) item;
							if (device.getUserId().equals(deviceId)) {
								return Observable.just(device);
							}
						}
						// When no entry matches, the stream errors instead of completing empty, so
						// subscribers must handle onError to learn that the device is absent.
						return Observable.error(new Throwable("device not exist"));
					}
				});
	}

	/**
	 * Only the unwrapped Device is emitted. A non-success response becomes a bare Exception and
	 * nothing is cached.
	 */
	@Override
	public Observable<Device> getDevice(String deviceId, String full) {
		return networkService.getUser(deviceId, full)
				.flatMap(new Function<ApiResponse<Device>, Observable<Device>>() {
					@Override
					public Observable<Device> apply(ApiResponse<Device> response) throws Exception {
						if (response.isSuccess()) {
							// Even a successful response leaves DEVICE_CACHE unchanged; only
							// getDevices refreshes it.
							return Observable.just(response.getData());
						}
						return Observable.error(new Exception());
					}
				});
	}

	@Override
	public Observable<ApiResponse> monitor(String deviceId, String phone) {
		// The middle argument is always the fixed string "1"; callers supply only the device id
		// and phone.
		return networkService.monitor(deviceId, "1", phone).doOnNext(response -> {
			response.checkError();
		});
	}

	@Override
	public Observable<ApiResponse> setAllowBluetooth(String deviceId, String allowBt) {
		return networkService.setAllowBluetooth(deviceId, allowBt).doOnNext(response -> {
			response.checkError();
		});
	}
}
