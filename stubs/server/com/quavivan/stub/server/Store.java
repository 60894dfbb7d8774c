// Stand-in for the app's server: the in-memory store (accounts, watches, what they reported) and
// the JSON the app's models read. Filled only by the calls themselves.
package com.quavivan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps accounts by login id and by OAuth key, and devices that dev() creates on first lookup. An
 * account reaches a device only through its devs map, which also holds the account's own name for
 * it, as read by nameFor. Every addPosition re-sorts positions by date, so lastPosition and visits
 * can rely on that order; visits walks the positions per place to open and close stays. Unbinding
 * the admin hands the admin role to the remaining observer with the lowest uid, or to null. One
 * seq counter numbers ids for every prefix, and uids start at 1000.
 */
final class Store {

    /** A parent's account (phone/e-mail with password, or an OAuth token). */
    static final class Acc {
        int uid;
        String id, pw, mail = "", phone = "", country = "RU", name = "";
        int placeNotify = 1, allowTracking;
        long finish;
        /** Device id -> the name this account gave it (null = the device's own name). */
        final LinkedHashMap<String, String> devs = new LinkedHashMap<>();
        final List<JsonObject> places = new ArrayList<>();
        final Set<String> usedPromos = new HashSet<>(), pushTokens = new HashSet<>();
        String code;
        long codeExpire;

        boolean paid() {
            return finish > now();
        }

        JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("uid", uid);
            o.addProperty("id", id);
            o.addProperty("mail", mail);
            o.addProperty("place_notify", placeNotify);
            o.addProperty("name", name);
            o.addProperty("allow_tracking", allowTracking);
            o.addProperty("is_paid", paid() ? 1 : 0);
            o.addProperty("finish_date", finish);
            o.addProperty("country", country);
            o.addProperty("phone", phone);
            return o;
        }
    }

    /** A watch (or, with type APP, the phone of an account that other accounts added by its code). */
    static final class Dev {
        final String id;
        String type = "WATCH", name = "", admin, country = "";
        final JsonObject cfg = new JsonObject();
        final List<JsonObject> positions = new ArrayList<>(), alarms = new ArrayList<>(), messages = new ArrayList<>();
        final Set<String> viewedAlarms = new HashSet<>();
        /** Local day -> the day's step count as last reported by the watch. */
        final TreeMap<LocalDate, Integer> steps = new TreeMap<>();
        final List<String> commands = new ArrayList<>();
        long firstReport, lastReport;
        Double battery;

        Dev(String id) {
            this.id = id;
            for (String k : new String[]{"phone", "phone_country", "sim_type",
                    "period2", "period3", "start", "end"}) cfg.addProperty(k, "");
            // The first walk-time period always exists (the app never clears it); a new watch has the whole day.
            cfg.addProperty("period1", "00:00-23:59");
            for (String k : new String[]{"allow_notification", "allow_alarm", "device_power", "lowbat_alarm",
                    "allow_lbs", "sound_type", "steps_on"}) cfg.addProperty(k, 1);
            for (String k : new String[]{"allow_bt", "sos_sms", "allow_remove_device", "can_add",
                    "step_length", "weight", "flower", "lang"}) cfg.addProperty(k, 0);
            cfg.addProperty("device_interval", 300);
            for (String k : new String[]{"alarm1", "alarm2", "alarm3"}) cfg.addProperty(k, "00:00-0-1");
            cfg.addProperty("tz", ZoneId.systemDefault().getRules().getOffset(java.time.Instant.now()).getTotalSeconds() / 3600f);
            cfg.addProperty("balance", 0.0);
            cfg.add("contacts", new JsonArray());
            for (String k : new String[]{"sos1", "sos2", "sos3", "center"}) cfg.add(k, JsonNull.INSTANCE);
        }

        int num(String key) {
            return cfg.get(key).getAsInt();
        }

        JsonObject lastPosition() {
            return positions.isEmpty() ? null : positions.get(positions.size() - 1);
        }
    }

    static final String[] INT_KEYS = {"allow_notification", "allow_alarm", "allow_bt", "device_power",
            "device_interval", "lowbat_alarm", "sos_sms", "allow_lbs", "allow_remove_device", "can_add",
            "step_length", "weight", "sound_type", "steps_on", "flower", "lang"};

    final Random rnd = new SecureRandom();
    final int minVersion;
    /** Login id (phone digits, lower-case e-mail, or "<backend>_<uid>" for OAuth) -> account. */
    final Map<String, Acc> byId = new HashMap<>();
    /** "<backend> <token>" -> OAuth account. */
    final Map<String, Acc> oauth = new HashMap<>();
    final Map<String, Dev> devs = new LinkedHashMap<>();
    final Map<String, Integer> registerCount = new HashMap<>();
    final Map<String, String> sentPasswords = new HashMap<>();
    final Map<String, byte[]> audio = new HashMap<>();
    final Set<String> purchases = new HashSet<>();
    private int nextUid = 1000, seq = 1;

    Store(int minVersion) {
        this.minVersion = minVersion;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static long todayStart() {
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    String newId(String prefix) {
        return prefix + (seq++);
    }

    /** Phone ids keep only digits, e-mails are lower-cased. */
    static String normId(String id) {
        id = id.trim();
        if (id.contains("@")) return id.toLowerCase();
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? id : digits;
    }

    /** New accounts get a 30-day trial: finish_date = now + 30 days (is_paid follows finish_date). */
    Acc newAccount(String id) {
        Acc a = new Acc();
        a.uid = nextUid++;
        a.id = id == null ? "" : id;
        a.finish = now() + 30L * 86400L;
        return a;
    }

    Acc newOAuth(String backend, String token) {
        Acc a = newAccount(null);
        a.id = backend + "_" + a.uid;
        byId.put(a.id, a);
        oauth.put(backend + " " + token, a);
        return a;
    }

    Dev dev(String id) {
        Dev d = devs.get(id);
        if (d == null) {
            d = new Dev(id);
            devs.put(id, d);
        }
        return d;
    }

    /** The account's own phone as a trackable device; its id is the account's uid. */
    Dev phoneOf(Acc a) {
        Dev d = dev(String.valueOf(a.uid));
        d.type = "APP";
        return d;
    }

    List<Acc> observersOf(Dev d) {
        List<Acc> out = new ArrayList<>();
        for (Acc a : byId.values()) if (a.devs.containsKey(d.id)) out.add(a);
        Collections.sort(out, (x, y) -> Integer.compare(x.uid, y.uid));
        return out;
    }

    void unbind(Acc a, Dev d) {
        a.devs.remove(d.id);
        if (a.id.equals(d.admin)) {
            List<Acc> rest = observersOf(d);
            d.admin = rest.isEmpty() ? null : rest.get(0).id;
        }
    }

    /** Marks that the watch (or phone) has been heard from. */
    void reported(Dev d) {
        d.lastReport = now();
        if (d.firstReport == 0) d.firstReport = d.lastReport;
        d.cfg.addProperty("device_power", 1);
    }

    JsonObject position(Dev d, String prefix, double lat, double lon, float acc, long date) {
        JsonObject p = new JsonObject();
        p.addProperty("id", newId(prefix));
        p.addProperty("user_id", d.id);
        p.addProperty("lat", lat);
        p.addProperty("lon", lon);
        p.addProperty("acc", acc);
        p.addProperty("date", date);
        return p;
    }

    void addPosition(Dev d, JsonObject p) {
        d.positions.add(p);
        Collections.sort(d.positions, (x, y) -> Long.compare(date(x), date(y)));
    }

    static long date(JsonObject o) {
        return o.get("date").getAsLong();
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /**
     * Visits of the device to the account's places: a visit starts at the first position inside a
     * place's radius and ends (leave_date) at the next position outside it; still inside = null.
     */
    List<JsonObject> visits(Acc a, Dev d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject pl : a.places) {
            JsonObject open = null;
            for (JsonObject p : d.positions) {
                boolean in = metres(pl.get("lat").getAsDouble(), pl.get("lon").getAsDouble(),
                        p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) <= pl.get("radius").getAsInt();
                if (in && open == null) {
                    open = new JsonObject();
                    open.addProperty("id", pl.get("id").getAsString() + "-" + p.get("id").getAsString());
                    open.add("place_id", pl.get("id"));
                    open.add("place_name", pl.get("name"));
                    open.addProperty("user_id", d.id);
                    open.add("place_lat", pl.get("lat"));
                    open.add("place_lon", pl.get("lon"));
                    open.add("radius", pl.get("radius"));
                    open.add("date", p.get("date"));
                    open.add("leave_date", JsonNull.INSTANCE);
                    out.add(open);
                } else if (!in && open != null) {
                    open.add("leave_date", p.get("date"));
                    open = null;
                }
            }
        }
        Collections.sort(out, (x, y) -> Long.compare(date(x), date(y)));
        return out;
    }

    static JsonObject event(String type, JsonObject data) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.add("data", data);
        return e;
    }

    JsonElement lastAlarm(Dev d) {
        for (int i = d.alarms.size() - 1; i >= 0; i--) {
            JsonObject al = d.alarms.get(i);
            if (!d.viewedAlarms.contains(al.get("id").getAsString())) return al;
        }
        return JsonNull.INSTANCE;
    }

    String nameFor(Acc a, Dev d) {
        String own = a.devs.get(d.id);
        return own != null ? own : d.name;
    }

    JsonObject deviceJson(Acc a, Dev d, boolean full) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", d.id);
        o.add("phone", d.cfg.get("phone"));
        o.add("phone_country", d.cfg.get("phone_country"));
        o.addProperty("name", nameFor(a, d));
        o.addProperty("device_type", d.type);
        o.add("last_activity_date", d.lastReport > 0 ? new com.google.gson.JsonPrimitive(d.lastReport) : JsonNull.INSTANCE);
        o.add("flower", d.cfg.get("flower"));
        o.addProperty("allow_view", a.paid() ? 1 : 0);
        o.add("allow_alarm", d.cfg.get("allow_alarm"));
        o.add("allow_notification", d.cfg.get("allow_notification"));
        o.add("call_phone", d.cfg.get("phone"));
        o.add("center_user_phone", d.cfg.get("center"));
        o.addProperty("watch_on_hand", 1);
        o.addProperty("admin_user_id", d.admin);
        o.add("last_alarm", lastAlarm(d));
        JsonObject last = d.lastPosition();
        o.add("position", last == null ? JsonNull.INSTANCE : last);
        if (full) {
            JsonArray today = new JsonArray();
            long from = todayStart();
            for (JsonObject p : d.positions) if (date(p) >= from) today.add(p);
            o.add("positions", today);
        }
        o.addProperty("country", d.country);
        o.addProperty("battery_life", d.battery);
        o.add("watch_interval", d.cfg.get("device_interval"));
        o.add("watch_hand_off_datetime", JsonNull.INSTANCE);
        o.add("watch_power", d.cfg.get("device_power"));
        return o;
    }

    JsonArray devicesJson(Acc a) {
        JsonArray out = new JsonArray();
        for (String id : a.devs.keySet()) out.add(deviceJson(a, dev(id), false));
        return out;
    }

    JsonArray observersJson(Dev d) {
        JsonArray out = new JsonArray();
        if (d == null) return out;
        for (Acc o : observersOf(d)) {
            JsonObject j = new JsonObject();
            j.addProperty("user_id", o.id);
            j.addProperty("is_admin", o.id.equals(d.admin) ? 1 : 0);
            j.addProperty("name", o.name);
            j.addProperty("country", o.country);
            out.add(j);
        }
        return out;
    }

    /** The watch's settings as UserProfile reads them. */
    JsonObject profileJson(Acc a, Dev d) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("name", nameFor(a, d));
        o.add("phone", d.cfg.get("phone"));
        o.add("phone_country", d.cfg.get("phone_country"));
        for (String k : INT_KEYS) o.add(k, d.cfg.get(k));
        o.addProperty("admin_user_id", d.admin);
        o.add("call_phone", d.cfg.get("phone"));
        o.add("contact_list", d.cfg.get("contacts"));
        o.add("observers", observersJson(d));
        o.add("balance", d.cfg.get("balance"));
        o.add("sim_type", d.cfg.get("sim_type"));
        o.addProperty("device_type", d.type);
        o.add("center_user_phone", d.cfg.get("center"));
        o.add("walktime", pick(d, "user_id", "period1", "period2", "period3"));
        return o;
    }

    /** A JSON object of the named settings (user_id = the device id). */
    static JsonObject pick(Dev d, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (k.equals("user_id")) o.addProperty("user_id", d.id);
            else o.add(k, d.cfg.get(k));
        }
        return o;
    }

    JsonArray placesJson(Acc a) {
        JsonArray out = new JsonArray();
        for (JsonObject p : a.places) out.add(p);
        return out;
    }

    /** ChatMessage as the app reads it; audio becomes an absolute URL on the host the caller used. */
    static JsonObject messageJson(JsonObject m, String base) {
        JsonObject o = m.deepCopy();
        if (m.get("audio").isJsonPrimitive()) o.addProperty("audio", base + m.get("audio").getAsString());
        return o;
    }

    JsonObject message(Dev d, String senderId, String senderName, String senderCountry, String type, String text, byte[] sound) {
        JsonObject m = new JsonObject();
        String id = newId("m");
        m.addProperty("id", id);
        m.addProperty("user_id", d.id);
        m.addProperty("sender_id", senderId);
        m.addProperty("sender_name", senderName);
        m.addProperty("sender_phone_country", senderCountry);
        m.addProperty("date", now());
        m.addProperty("type", type);
        m.addProperty("text", text == null ? "" : text);
        if (sound != null) {
            audio.put(id, sound);
            m.addProperty("audio", "/audio/" + id + ".amr");
        } else {
            m.add("audio", JsonNull.INSTANCE);
        }
        d.messages.add(m);
        return m;
    }

    /** Steps per local day from the watch's reported day totals. */
    int stepsOn(Dev d, LocalDate day) {
        Integer n = d.steps.get(day);
        return n == null ? 0 : n;
    }
}
