/*
 * Sends analytics events through Crashlytics Answers. postResult skips a null name, writes the
 * success flag into the caller's map when there is one, and logs a purchase event for "pay" or a
 * custom event carrying a "success" attribute for any other name. postLogin logs a login event and
 * then a "login" result, and postError logs an "error" event with the message. reportEvent and
 * reportError do nothing.
 */
package app.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.PurchaseEvent;

import java.util.Map;

public class EventPoster {
    public static void reportEvent(String event) {
        // no-op
    }

    public static void reportError(String error) {
        // no-op
    }

    public static void postResult(String name, Map<String, Object> map, boolean result) {
        if (name != null) {
            if (map != null) {
                // The flag is written into the caller's own map, so the caller sees the "success"
                // key after the call.
                map.put("success", result);
            }
            // A "pay" result logs a bare purchase event, so its success flag reaches only the map
            // and not the tracker.
            if (name.equals("pay")) {
                Answers.getInstance().logPurchase(new PurchaseEvent());
            }
            else {
                CustomEvent event = new CustomEvent(name);
                event.putCustomAttribute("success", result ? "true" : "false");
                Answers.getInstance().logCustom(event);
            }
        }
    }
    public static void postLogin(Map<String, Object> parameters, boolean isNew) {
        Answers tracker = Answers.getInstance();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.putMethod("login");
        loginEvent.putSuccess(true);
        tracker.logLogin(loginEvent);
        // The login event always reports success, and isNew is passed on as the success flag of
        // the "login" custom event.
        postResult("login", parameters, isNew);
    }
    public static void postError(String message) {
        if(message!=null) {
            CustomEvent event = new CustomEvent("error");
            event.putCustomAttribute("msg", message);
            Answers.getInstance().logCustom(event);
        }
    }
}
