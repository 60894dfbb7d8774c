package com.quavivan.data;

import android.webkit.CookieManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quavivan.app.App;
import com.quavivan.data.network.retrofit.SmartBabyApi;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.a;
import app.model.a0;
import app.model.b;
import app.model.b0;
import app.model.e_2;
import app.model.f0;
import app.model.f_2;
import app.model.h_2;
import app.model.i_2;
import app.model.j_2;
import app.model.l_2;
import app.model.n_2;
import app.model.p;
import app.model.q;
import app.model.s;
import app.model.t;
import app.model.u;
import app.model.y;
import app.model.z;

import f.d.g_2;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import k.w;

import n.m_2;

/**
 * Repository over SmartBabyApi and KeyValueStorage. Most methods forward their arguments to one
 * API call and attach a callback that calls d() on each response. The cache-backed methods below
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
	public g_2<ApiResponse<z>> getProfile() {
		return networkService.getProfile().a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<b>> fetchDeviceInfo(a place) {
		return networkService.addDevice(place.b(), place.g(), place.c(), place.a(), place.e(), place.d().b(), place.f())
				.a(response -> {
					response.d();
				});
	}

	/**
	 * A null f() means a new entry, so addPlace is used; otherwise f() is sent as the id to
	 * updatePlace. Numeric fields are sent as strings, e.g. 12.5 becomes "12.5".
	 */
	@Override
	public g_2<ApiResponse> updateProfile(y place) {
		if (place.f() != null) {
			return networkService.updatePlace(place.f(), place.e(), String.valueOf(place.g()), String.valueOf(place.c()), String.valueOf(place.d())).a(response -> {
				response.d();
			});
		} else {
			return networkService.addPlace(place.e(), String.valueOf(place.g()), String.valueOf(place.c()), String.valueOf(place.d())).a(response -> {
				response.d();
			});
		}
	}

	@Override
	public g_2<ApiResponse> sendVerificationCode(String phone) {
		return networkService.markAlarmViewed(phone).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> updateStatus(String phone, int code) {
		return networkService.setNotificationSetting(phone, code).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<List<s>>> fetchRecords(String imeiOrUId, Integer skip, Integer top) {
		return networkService.getMessagesPage(imeiOrUId, skip, top).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> login(String phone, String password) {
		return networkService.setSoundType(phone, password).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> reportLocation(String id, String name, float cirle) {
		return networkService.postAlarmLocation(id, name, cirle).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<s>> fetchBabyInfo(String latLng, String api, String wid) {
		return networkService.sendMessage(latLng, api, wid).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<List<i_2>>> fetchNotices(String key, String start, String end, Integer page) {
		return networkService.getDeviceCommands(key, start, end, page).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<z>> register(String id, String imei, String password, String token) {
		return networkService.verifyPurchase(id, imei, password, token).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<b0>> uploadFields(Map<String, String> fields) {
		return networkService.addSosPhones(fields).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> uploadImage(k.b0 file) {
		return networkService.postPositions(file).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<s>> uploadFile(w file) {
		return networkService.sendMessageBody(file).a(response -> {
			response.d();
		});
	}

	/**
	 * The boolean goes out as 1 or 0.
	 */
	@Override
	public g_2<ApiResponse<z>> updateNotificationSetting(boolean enabled) {
		return networkService.setAllowTracking(enabled ? 1 : 0).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<List<u>>> fetchBanners() {
		return networkService.getOperators().a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> deleteItem(String place) {
		return networkService.deleteCenterPhone(place).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<List<s>>> fetchHistory(String id, Integer top, Integer skip) {
		return networkService.getMessagesSince(id, top, skip).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> changePassword(String id, String name) {
		return networkService.setFlowerCount(id, name).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> bindDevice(String id, String phone, String userName) {
		return networkService.setCenterPhone(id, phone, userName).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> submitFeedback(String id, String r, String pwd, String lang) {
		return networkService.setWalkTimes(id, r, pwd, lang).a(response -> {
			response.d();
		});
	}

	/**
	 * Passing false serves the stored places list when it has at least one entry and skips the
	 * network. An empty cache, or true, always queries getPlaces.
	 */
	@Override
	public g_2<List<y>> fetchSettings(boolean loadLocal) {
		if (!loadLocal) {
			List<y> cache = localStorage.getPlacesCache();
			if (cache.size() > 0) {
				return g_2.b(cache);
			}
		}
		return networkService.getPlaces()
				.a(new f.d.p.d_2<ApiResponse<List<y>>, g_2<List<y>>>() {
					@Override
					public g_2<List<y>> a(ApiResponse<List<y>> response) throws Exception {
						// The cache is overwritten only on success, before the list is emitted. On
						// failure a bare Exception is emitted and the cache is left unchanged.
						if (response.e()) {
							List<y> list = response.a();
							localStorage.savePlacesCache(list);
							return g_2.b(list);
						}
						return g_2.b(new Exception());
					}
				});
	}

	/**
	 * Returns the API stream unchanged, with no d() callback, so callers get the wrapper from
	 * getUsers' sibling call directly.
	 */
	@Override
	public g_2<m_2<ApiResponse<z>>> watchProfile() {
		return networkService.login();
	}

	@Override
	public g_2<ApiResponse> deleteComment(String oid) {
		return networkService.deleteMessages(oid).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> follow(String placeId, String userId) {
		return networkService.registerToken(placeId, userId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<List<q>>> fetchComments(String first, String last, String pageIndex) {
		return networkService.getPositions(first, last, pageIndex).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> rateItem(String id, String devName, String languageId, String timeZoneId) {
		return networkService.register(id, devName, languageId, timeZoneId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<h_2>> fetchConfig() {
		return networkService.getUserCode().a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<List<j_2>>> fetchTags(String place) {
		return networkService.getDeviceContacts(place).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> unfollow(String id, String placeId) {
		return networkService.powerOff(id, placeId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> updateTag(String key, String oldKey, String sex) {
		return networkService.setSleepTime(key, oldKey, sex).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> sendMessage(String type, String info, String key, String text) {
		return networkService.setAlarmClocks(type, info, key, text).a(response -> {
			response.d();
		});
	}

	/**
	 * True only when the year of the user's c() date is above 2100, e.g. 2101 gives true and 2100
	 * gives false. No user gives false.
	 */
	@Override
	public boolean isLoggedIn() {
		z user = App.c().b();
		if (user != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(user.c());
			return c.get(Calendar.YEAR) > 2100;
		}
		return false;
	}

	@Override
	public g_2<ApiResponse> cancelOrder(String orderId) {
		return networkService.findUser(orderId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> resetPassword(String id, String number) {
		return networkService.setStepsOn(id, number).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> verifyCode(String id, String phone, String code) {
		return networkService.updateProfile(id, phone, code).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<JsonObject>> fetchRawJson(String id, String start, String end, String schoolId) {
		return networkService.getHistoryDays(id, start, end, schoolId).a(response -> {
			response.d();
		});
	}

	/**
	 * Three steps: check the response wrapper, unwrap the ApiResponse, and fall back to the stored
	 * "DEVICE_CACHE" list on any error. Callers never see an error, only possibly an empty list.
	 */
	@Override
	public g_2<List<l_2>> fetchCities() {
		return networkService.getUsers().a((f.d.p.d_2) new f.d.p.d_2<m_2, f.d.h_2>() {
			@Override
			public f.d.h_2 a(m_2 response) throws Exception {
				// The 401 check runs before the success check, so the event is posted on the
				// greenrobot event bus even though this response then turns into an error.
				if (response.b() == 401) {
					org.greenrobot.eventbus.c_2.c().a(new e.g.d.h_2());
				}
				if (response.c()) {
					// A null c() leaves the places cache untouched rather than overwriting it with
					// null.
					if (((ApiResponse) response.a()).c() != null) {
						localStorage.savePlacesCache(((ApiResponse) response.a()).c());
					}
					return g_2.b(response.a());
				} else {
					return g_2.b(new Exception(""));
				}
			}
		}).a((f.d.p.d_2) new f.d.p.d_2<ApiResponse, f.d.h_2>() {
			@Override
			public f.d.h_2 a(ApiResponse response) throws Exception {
				if (response.e()) {
					// "DEVICE_CACHE" is refreshed only here. fetchAllCities and fetchCity read
					// this key, and the error fallback below reads it too.
					e.f.a.g_2.b("DEVICE_CACHE", response.a());
					return g_2.b(response.a());
				} else {
					return g_2.b(new Exception(""));
				}
			}
		}).c(new f.d.p.d_2<Throwable, f.d.h_2>() {
			@Override
			public f.d.h_2 a(Throwable throwable) throws Exception {
				// Any failure in either step above, including the empty-message exceptions, ends
				// here and emits the last stored list or an empty one.
				return g_2.b(e.f.a.g_2.a("DEVICE_CACHE", new ArrayList()));
			}
		});
	}

	@Override
	public g_2<ApiResponse<z>> fetchUser(String phone) {
		return networkService.updateProfileCountry(phone).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> updateEmail(String id, String email) {
		return networkService.setAllowLbs(id, email).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<JsonArray>> fetchArticles(String deviceId, String index, String start) {
		return networkService.getHistory(deviceId, index, start).a(response -> {
			response.d();
		});
	}

	/**
	 * The steps run in this order on subscription. Local storage is cleared first, so it is gone
	 * even if a later step throws.
	 */
	@Override
	public f.d.b logout2() {
		return f.d.b.b(() -> {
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
			FirebaseInstanceId.j().a();
		});
	}

	@Override
	public g_2<ApiResponse<List<t>>> fetchFavorites(String placeId) {
		return networkService.getObservers(placeId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> removeFavorite(String placeId, String callId) {
		return networkService.removeAlarm(placeId, callId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<p>> fetchDetail(String id, String languageId, String timeZoneId) {
		return networkService.setLanguageTimezone(id, languageId, timeZoneId).a(response -> {
			response.d();
		});
	}

	/**
	 * Cache-only; no network call. An empty or missing "DEVICE_CACHE" list is reported as an error
	 * rather than an empty result.
	 */
	@Override
	public g_2<List<l_2>> fetchAllCities() {
		List<l_2> list = e.f.a.g_2.a("DEVICE_CACHE", new ArrayList());
		if (list.size() > 0) {
			return g_2.b(list);
		} else {
			return g_2.b(new Exception(""));
		}
	}

	@Override
	public g_2<ApiResponse<Integer>> getCount(String id) {
		return networkService.applyPromoCode(id).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> addFavorite(String id, String name) {
		return networkService.deleteToken(id, name).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> submitReview(String uid, String did, String reply) {
		return networkService.updateDeviceContacts(uid, did, reply).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<e_2>> fetchShop(String uid) {
		return networkService.getAlarmClock(uid).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> updateShop(String idOrUId, String babyName) {
		return networkService.setCanAdd(idOrUId, babyName).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<n_2>> fetchNearby(String id, String health, String text) {
		return networkService.getHealth(id, health, text).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<b0>> fetchAttachment(String oid) {
		return networkService.getSosPhones(oid).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> reportAbuse(String id, String real) {
		return networkService.setWeight(id, real).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> bookAppointment(String propertyId, String username, String describe) {
		return networkService.setUserPhone(propertyId, username, describe).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<e.g.f.m_2>> fetchSchedule(String orderId) {
		return networkService.getUserSettings(orderId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> cancelAppointment(String id, String day) {
		return networkService.setStepLength(id, day).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<Object>> fetchRaw(String id) {
		return networkService.checkDevice(id).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> rename(String id, String interval) {
		return networkService.setDeviceInterval(id, interval).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> removeDevice(String placeId) {
		return networkService.deletePlace(placeId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> setAlias(String id, String userId) {
		return networkService.setAdminUser(id, userId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<p>> fetchSummary(String id) {
		return networkService.getLanguageTimezone(id).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> archive(String birthday, String id) {
		return networkService.postStatus(birthday, id).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> pauseSubscription(String id) {
		return networkService.heartbeat(id).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<f_2>> fetchPlan(String id, String vid) {
		return networkService.getSimBalance(id, vid).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> resumeSubscription(String id) {
		return networkService.whereAreYou(id).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> reschedule(String id, String interval) {
		return networkService.setSmsAlarm(id, interval).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<a0>> fetchStatistics(String pid) {
		return networkService.getSleepTime(pid).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> exportData(String id, String str) {
		return networkService.setLowBatteryAlarm(id, str).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<JsonArray>> fetchTrends(String imei) {
		return networkService.getNowVisit(imei).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> shareItem(String key, String value) {
		return networkService.setUserName(key, value).a(response -> {
			response.d();
		});
	}

	/**
	 * Same endpoint and result type as fetchSchedule.
	 */
	@Override
	public g_2<ApiResponse<e.g.f.m_2>> fetchHistoryDetail(String imei) {
		return networkService.getUserSettings(imei).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> markRead(String imei, String key) {
		return networkService.addUser(imei, key).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse<f0>> fetchMessages(String imeiOrUId) {
		return networkService.getWalkTimes(imeiOrUId).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> sendReply(String uid, String did) {
		return networkService.removeObserver(uid, did).a(response -> {
			response.d();
		});
	}

	/**
	 * The cache is read when this method is called, not on subscription, so a stream subscribed
	 * later searches that earlier snapshot.
	 */
	@Override
	public g_2<l_2> fetchCity(String propertyId) {
		return g_2.a(new ArrayList[]{e.f.a.g_2.a("DEVICE_CACHE", new ArrayList())})
				.a(new f.d.p.d_2<ArrayList, f.d.h_2<? extends l_2>>() {
					@Override
					public f.d.h_2<? extends l_2> a(ArrayList list) throws Exception {
						// Linear scan; the first entry whose w() equals propertyId wins, so
						// duplicates after it are never returned.
						for (Object item : list) {
							l_2 device = (l_2) item;
							if (device.w().equals(propertyId)) {
								return g_2.b(device);
							}
						}
						// No match, including an empty cache, ends in an error rather than an
						// empty result.
						return g_2.b(new Throwable("device not exist"));
					}
				});
	}

	/**
	 * Only the unwrapped l_2 is emitted. A non-success response becomes a bare Exception and
	 * nothing is cached.
	 */
	@Override
	public g_2<l_2> fetchDistrict(String imeiOrUId, String password) {
		return networkService.getUser(imeiOrUId, password)
				.a(new f.d.p.d_2<ApiResponse<l_2>, g_2<l_2>>() {
					@Override
					public g_2<l_2> a(ApiResponse<l_2> response) throws Exception {
						if (response.e()) {
							l_2 device = response.a();
							return g_2.b(device);
						}
						return g_2.b(new Exception());
					}
				});
	}

	/**
	 * The second argument is always "1"; callers cannot choose it.
	 */
	@Override
	public g_2<ApiResponse> uploadLog(String id, String desc) {
		return networkService.monitor(id, "1", desc).a(response -> {
			response.d();
		});
	}

	@Override
	public g_2<ApiResponse> syncData(String id, String name) {
		return networkService.setAllowBluetooth(id, name).a(response -> {
			response.d();
		});
	}
}
