/*
 * Singleton holder for the signed-in state. The static Session keeps the Account and password as
 * last set by its setters; Settings derives the user type and tracking flag from that Session on
 * every call. Settings and LocaleManager also read string resources through MayakApp's context, so
 * they work only after MayakApp.onCreate has run.
 */
package com.quavivan.app;

import android.content.Context;
import android.os.Build;

import com.quavivan.R;

import app.model.Account;
import app.model.UserProfile;

/**
 * The signed-in user's state for the running app: the session (account and password as loaded
 * from storage), the current watch settings, and a few app-wide settings read from the
 * application context.
 */
public class App {

    /** getSettings().getUserType() of a signed-in parent account. */
    public static final int USER_TYPE_PARENT = 1;

    /**
     * Both are created when the class loads; session is static so that the static nested Settings
     * can read it without an App instance.
     */
    private static final App instance = new App();
    private static final Session session = new Session();

    private final Settings settings = new Settings();
    private final LocaleManager localeManager = new LocaleManager();
    private final UserProfile userProfile = new UserProfile();

    public static App getInstance() {
        return instance;
    }

    public static Session getSession() {
        return session;
    }

    /**
     * The same Account as getSession().getUserProfile(); null until something calls
     * setUserProfile.
     */
    public Account getAccount() {
        return session.getUserProfile();
    }

    /**
     * The app's watch settings: blank (allow_bt 0), so the pay gate in Device.canBeSelected rests
     * on allow_view.
     */
    public UserProfile getUserProfile() {
        return userProfile;
    }

    public Settings getSettings() {
        return settings;
    }

    public LocaleManager getLocaleManager() {
        return localeManager;
    }

    /**
     * Null until MayakApp.onCreate has stored its instance.
     */
    public MayakApp getComponent() {
        return MayakApp.getInstance();
    }

    /**
     * Filled by HawkKeyValueStorage whenever the stored account or password is read or written.
     */
    public static class Session {

        private Account userProfile;
        private String password;

        public Account getUserProfile() {
            return userProfile;
        }

        public void setUserProfile(Account userProfile) {
            this.userProfile = userProfile;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * The account's paid flag (is_paid): 1 paid, 0 not; 0 with no account.
         */
        public int getStatus() {
            // Each call reads the current Account, so the value follows later setUserProfile
            // calls.
            return userProfile == null ? 0 : userProfile.getPaid();
        }

        /**
         * The account id (phone digits or e-mail); "" with no account.
         */
        public String getUserId() {
            return userProfile == null ? "" : userProfile.getId();
        }
    }

    public static class Settings {

        /**
         * USER_TYPE_PARENT while an account with an id is loaded, 0 otherwise.
         */
        public int getUserType() {
            // An id of any length above zero gives 1; a missing account gives "" and so 0.
            return session.getUserId().length() > 0 ? USER_TYPE_PARENT : 0;
        }

        /**
         * The account's allow_tracking flag.
         */
        public boolean isTrackingEnabled() {
            Account account = session.getUserProfile();
            // False when no account is loaded.
            return account != null && account.isAllowTracking();
        }

        public String getDeviceName() {
            // Manufacturer and model joined by one space, both read from android.os.Build.
            return Build.MANUFACTURER + " " + Build.MODEL;
        }

        /**
         * The key for the geocoder (GeocodingApi's apikey).
         */
        public String getApiKey() {
            return MayakApp.getContext().getString(R.string.yandex_map_api_key);
        }
    }

    public static class LocaleManager {

        /**
         * The app's language code, from R.string.lang.
         */
        public String getLanguage() {
            Context context = MayakApp.getContext();
            return context.getString(R.string.lang);
        }
    }
}
