/*
 * Keeps settings, account data, saved positions and a place cache in the process-wide Hawk store,
 * each under a fixed string key with a default for missing entries. The constructor must run first
 * because it initializes Hawk, then copies the stored profile and password into App.getSession().
 * Later, saveUserProfile, savePassword and getUserProfile keep that session in step, and
 * isLoggedIn, getRemainingDays and getPayLeftText all build on the profile.
 */
package com.quavivan.data.storage;

import android.content.Context;
import android.provider.Settings;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.app.MayakApp;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.NoEncryption;
import app.model.Account;
import app.model.Place;
import app.model.Position;
import app.util.DateUtil;
import app.util.EventPoster;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HawkKeyValueStorage implements KeyValueStorage {


    public HawkKeyValueStorage(Context context) {
        // Hawk is static, so all instances share one store and each new instance initializes it
        // again; build() must finish before any get or put below.
        HawkBuilder builder = Hawk.init(context);
        builder.setEncryption(new NoEncryption());
        builder.build();
        App.getSession().setUserProfile(getUserProfile());
        App.getSession().setPassword(getPassword());
    }


    @Override
    public Completable clearLocations() {
        // Nothing is written until the Completable is subscribed; clearing stores an empty list
        // rather than removing the key.
        return Completable.fromAction(new Action() {
            public void run() throws Exception {
                Hawk.put("LOCATIONS", new ArrayList<Position>());
            }
        });

    }

    @Override
    public Observable<ArrayList<Position>> getLocations() {
        // The read happens when getLocations is called, not on subscription, and the Observable
        // emits that one list, or an empty list if nothing is stored.
        return Observable.fromArray(Hawk.get("LOCATIONS", new ArrayList<Position>()));
    }

    @Override
    public Completable saveLocations(final ArrayList<Position> list) {
        return Completable.fromAction(new Action() {
            public void run() throws Exception {
                Hawk.put("LOCATIONS", list);
            }
        });

    }

    public String getPassword() {
        return Hawk.get("PASS", "");
    }

    @Override
    public Account getUserProfile() {

        Account profile = Hawk.get("USER_PROFILE");

        String oldPhone = Hawk.get("PHONE");
        // A missing profile becomes an Account with an empty id, so this method never returns
        // null.
        if (profile == null) {
            profile = new Account("");
        }

        // a phone stored on its own is moved into the profile
        if (profile.getId().length() == 0 && oldPhone != null) {
            // Example: no stored profile and PHONE holding a number gives a profile whose id is
            // that number; it is saved and PHONE is overwritten, and later calls skip this branch
            // because the id is no longer empty.
            profile.setId(oldPhone);
            saveUserProfile(profile);
            Hawk.put("PHONE", null);

        }
        App.getSession().setUserProfile(profile);
        return profile;
    }

    @Override
    public int getTrackingMode() {
        return Hawk.get("TRACKING_MODE", 0);
    }

    @Override
    public String getDeviceId() {
        String id = Hawk.get("DEVICE_ID", "");
        // An empty stored id triggers a lookup of ANDROID_ID, which is then cached under DEVICE_ID
        // so later calls read it from Hawk.
        if (id.length() == 0) {
            id = Settings.Secure.getString(MayakApp.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Hawk.put("DEVICE_ID", id);
        }
        return id;
    }

    @Override
    public void saveUserProfile(Account account) {
        App.getSession().setUserProfile(account);
        Hawk.put("USER_PROFILE", account);

    }

    @Override
    public void savePlacesCache(List<Place> places) {
        Hawk.put("PLACES_CACHE", places);
    }

    @Override
    public List<Place> getPlacesCache() {
        return Hawk.get("PLACES_CACHE", new ArrayList<Place>());
    }

    @Override
    public boolean isTrackingHint() {
        return Hawk.get("TRACKING_HINT", true);
    }

    @Override
    public void setTrackingHint(boolean hint) {
        Hawk.put("TRACKING_HINT", hint);
    }

    @Override
    public String getString(String key) {
        // Arbitrary keys share the store with the fixed keys used in this class, so passing "PASS"
        // here reads or replaces the password; a missing key yields "".
        return Hawk.get(key, "");
    }

    @Override
    public void putString(String key, String value) {
        Hawk.put(key, value);
    }

    @Override
    public Boolean isTapHint() {
        return Hawk.get("TAP_HINT", true);
    }

    @Override
    public void setTapHint(Boolean hint) {
        Hawk.put("TAP_HINT", hint);
    }

    @Override
    public int getMapType() {
        return Hawk.get("MAP_TYPE", 1);
    }


    @Override
    public Boolean shouldShowTutor() {

        return Hawk.get("TUTOR", true);
    }


    @Override
    public void setShowTutor(Boolean show) {
        Hawk.put("TUTOR", show);

    }

    @Override
    public void setTrackingMode(int mode) {
        Hawk.put("TRACKING_MODE", mode);
    }

    @Override
    public void savePassword(String password) {
        App.getSession().setPassword(password);
        Hawk.put("PASS", password);
    }

    @Override
    public void setMapType(int type) {
        Hawk.put("MAP_TYPE", type);
    }

    @Override
    public String getToken() {
        return Hawk.get("TOKEN", "");

    }

    @Override
    public String getMapProvider() {
        return Hawk.get("MAP", "Baidu");
    }

    @Override
    public void saveToken(String token) {
        Hawk.put("TOKEN", token);

    }

    @Override
    public boolean isOAuthUser() {
        return Hawk.get("OAUTH_USER", false);
    }

    @Override
    public void setOAuthUser(boolean oauthUser) {
        Hawk.put("OAUTH_USER", oauthUser);

    }

    @Override
    public void saveOAuthHeader(String header) {
        Hawk.put("OAUTH_HEADER", header);
    }

    @Override
    public String getOAuthHeader() {
        return Hawk.get("OAUTH_HEADER", "");
    }

    @Override
    public void clear() {
        // Removes every key, including profile, password and device id, but leaves
        // App.getSession() as it was.
        Hawk.deleteAll();
    }


    public int getRemainingDays() {

        // The calendar starts at the current time and is moved to the stored profile's finish date
        // before DateUtil.daysBetween counts from now to it.
        Calendar calendar = Calendar.getInstance();
        if (getUserProfile() != null)
            calendar.setTime(getUserProfile().getFinishDate());
        Date now = Calendar.getInstance().getTime();
        int days = DateUtil.daysBetween(now, calendar.getTime());
        return days;
    }

    @Override
    public String getPayLeftText(Context context) {
        String text = context.getString(R.string.left);

        // Any exception here is reported as an "exception" event, and the plain left string is
        // returned.
        try {
            int days = getRemainingDays();
            if (getUserProfile() == null) return text;
            // Order matters: an unpaid account shows pay_end whatever the day count, more than
            // 3650 days shows forever, and otherwise 5 days gives the left string, " 5 " and the
            // getDayLabel word.
            if (getUserProfile().getPaid() == 0)
                text = context.getResources().getString(R.string.pay_end);
            else if (days > 3650)
                text = context.getResources().getString(R.string.forever);
            else
                text += " " + String.valueOf(days) + " " + getDayLabel(context, days);

        } catch (Exception e) {
            EventPoster.reportEvent("exception");
        }

        return text;
    }

    @Override
    public Boolean isLoggedIn() {
        String phone = Hawk.get("PHONE");
        String pass = Hawk.get("PASS");


        // The OAuth flag wins first; if both PHONE and PASS exist, both must be non-empty;
        // otherwise a non-empty profile id alone counts, even with no password stored.
        if (isOAuthUser()) return true;

        if (phone != null && pass != null) {
            return phone.length()>0 && pass.length()>0;
        } else
            if (getUserProfile() != null && getUserProfile().getId().length() > 0) {
                return true;
            } else {
                return false;
            }

    }

    // picks the word form for "day" that fits the given count
    public String getDayLabel(Context context, int days) {
        String day;
        int residueOfDivision = days % 10;
        // Examples: 21 has remainder 1 and 21/10 is 2, giving day1; 11 has remainder 1 but 11/10
        // is 1, so it gives day3; 23 gives day2; 0 and negative counts give day3.
        if (residueOfDivision == 1 && days / 10 != 1 && days != 0) {
            day = context.getString(R.string.day1);
        } else if (residueOfDivision > 1 && residueOfDivision < 5 && days != 0) {
            day = context.getString(R.string.day2);
        } else {
            day = context.getString(R.string.day3);
        }
        return day;
    }


}
