package app.util;

import e.c.a.b.b;
import e.c.a.b.l_2;
import e.c.a.b.q;
import e.c.a.b.s;

import java.util.Map;

public class EventPoster {
    public static void reportEvent(String event) {
        // no-op
    }

    public static void reportError(String error) {
        // no-op
    }

    /**
     * Null name posts nothing. A non-null map gets "success" set to result before posting.
     */
    public static void postResult(String name, Map<String, Object> map, boolean result) {
        if (name != null) {
            if (map != null) {
                map.put("success", result);
            }
            // "pay" posts a fixed event and ignores result; other names carry success as the text
            // "true" or "false".
            if (name.equals("pay")) {
                b.p().a(new s());
            }
            else {
                l_2 event = new l_2(name);
                event.a("success", result ? "true" : "false");
                b.p().a(event);
            }
        }
    }
    public static void postLogin(Map<String, Object> parameters, boolean isNew) {
        b tracker = b.p();
        q loginEvent = new q();
        loginEvent.a("login");
        loginEvent.a(true);
        tracker.a(loginEvent);
        // isNew becomes the success flag, so parameters receives success=isNew.
        postResult("login", parameters, isNew);
    }
    public static void postError(String message) {
        if(message!=null) {
            l_2 event = new l_2("error");
            event.a("msg", message);
            b.p().a(event);
        }
    }
}
