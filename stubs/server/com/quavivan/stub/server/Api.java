// Stand-in for the app's server: the /api/v3/ endpoints of SmartBabyApi, answered from the store in
// the envelope {"success","code","message","data"} that the app's ApiResponse reads.
package com.quavivan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import com.quavivan.stub.server.Store.Acc;
import com.quavivan.stub.server.Store.Dev;
import com.quavivan.stub.server.StubServer.Reply;
import com.quavivan.stub.server.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class Api {

    /** Promo codes the server holds (the app lower-cases what the user types): code -> months. */
    static final Map<String, Integer> PROMO_CODES = new HashMap<>();
    static {
        PROMO_CODES.put("month1", 1);
        PROMO_CODES.put("half6", 6);
        PROMO_CODES.put("year12", 12);
        PROMO_CODES.put("forever", 100);
    }
    /** 100+ months means "forever" to the app: the finish date becomes this (2200-01-01). */
    static final long FOREVER = 7258118400L;
    /** id, name, countries, APN */
    static final Object[][] OPERATORS = {
            {1, "MTS", "ru", "internet.mts.ru"},
            {2, "Beeline", "ru", "internet.beeline.ru"},
            {3, "MegaFon", "ru", "internet"},
            {4, "Tele2", "ru", "internet.tele2.ru"},
    };
    /** How long an observer code from get_user_code stays valid. */
    static final long CODE_SECONDS = 600;

    static final class Fail extends RuntimeException {
        final int http, code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    static Fail fail(int code, String message) {
        return new Fail(200, code, message);
    }

    private final Store s;

    Api(Store s) {
        this.s = s;
    }

    static JsonObject envelope(boolean ok, int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    Reply handle(Req r) {
        String name = r.path.substring("/api/v3/".length());
        while (name.endsWith("/")) name = name.substring(0, name.length() - 1);
        String key = r.method + " " + name;
        try {
            JsonObject env;
            if (key.equals("POST register")) {
                env = envelope(true, 0, "ok", register(r));
            } else {
                Acc a = auth(r);
                env = envelope(true, 0, "ok", call(key, r, a));
                if (key.equals("GET users")) env.add("places", s.placesJson(a));
            }
            return Reply.json(200, env);
        } catch (Fail f) {
            return Reply.json(f.http, envelope(false, f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            return Reply.json(200, envelope(false, 1, "bad request: " + e, null));
        }
    }

    // ------------------------------------------------------------------ auth

    private Acc auth(Req r) {
        String h = r.header("Authorization");
        if (h != null) {
            h = h.trim();
            if (h.regionMatches(true, 0, "Basic ", 0, 6)) {
                String dec = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
                int i = dec.indexOf(':');
                if (i > 0) {
                    Acc a = s.byId.get(Store.normId(dec.substring(0, i)));
                    if (a != null && a.pw != null && a.pw.equals(dec.substring(i + 1))) return a;
                }
            } else if (h.regionMatches(true, 0, "Bearer ", 0, 7)) {
                String[] p = h.substring(7).trim().split("\\s+");
                if (p.length == 2) {
                    Acc a = s.oauth.get(p[0] + " " + p[1]);
                    // VK and Facebook tokens come from their SDKs: any token makes an account on first sight.
                    if (a == null && (p[0].equals("vk-oauth2") || p[0].equals("facebook"))) a = s.newOAuth(p[0], p[1]);
                    if (a != null) return a;
                }
            }
        }
        throw new Fail(401, 401, "unauthorized");
    }

    /**
     * Makes the account on first call and "sends" a new random password (printed to the log);
     * more than 3 requests for one phone/e-mail within the run answer code 102.
     */
    private JsonElement register(Req r) {
        String phone = nz(r.p("phone")).trim(), mail = nz(r.p("mail")).trim();
        String country = !nz(r.p("phone_country")).isEmpty() ? r.p("phone_country") : nz(r.p("country"));
        String id = !phone.isEmpty() ? Store.normId(fullNumber(phone, country)) : !mail.isEmpty() ? Store.normId(mail) : "";
        if (id.isEmpty() || (phone.isEmpty() && !id.contains("@"))) throw fail(1, "phone or e-mail required");
        int n = s.registerCount.containsKey(id) ? s.registerCount.get(id) + 1 : 1;
        s.registerCount.put(id, n);
        if (n > 3) throw fail(102, "too many password requests");
        Acc a = s.byId.get(id);
        if (a == null) {
            a = s.newAccount(id);
            if (!phone.isEmpty()) a.phone = id;
            else a.mail = id;
            if (!country.isEmpty()) a.country = country;
            s.byId.put(id, a);
        }
        a.pw = String.format("%06d", s.rnd.nextInt(1000000));
        s.sentPasswords.put(id, a.pw);
        System.out.println("PASSWORD for " + id + ": " + a.pw);
        return null;
    }

    /**
     * The registration screen sends the number without its dial code, with the country (e.g. "ru");
     * the login screen sends dial code + number. A number valid in that country becomes the full
     * international number; else the country's dial code is put in front unless it is there.
     */
    static String fullNumber(String phone, String country) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber n = util.parse(phone, country.toUpperCase());
            if (util.isValidNumber(n)) return util.format(n, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // not a number of that country
        }
        int dial = util.getCountryCodeForRegion(country.toUpperCase());
        String digits = phone.replaceAll("\\D", "");
        return dial == 0 || digits.startsWith(String.valueOf(dial)) ? phone : dial + digits;
    }

    // ------------------------------------------------------------------ endpoints

    private JsonElement call(String key, Req r, Acc a) {
        switch (key) {
            case "POST login":
            case "GET profile":
                return a.json();
            case "POST profile":
                if (r.p("name") != null) a.name = r.p("name");
                if (r.p("place_notify") != null) a.placeNotify = Integer.parseInt(r.p("place_notify"));
                if (r.p("country") != null) a.country = r.p("country");
                if (r.p("allow_tracking") != null) a.allowTracking = Integer.parseInt(r.p("allow_tracking"));
                return a.json();
            case "GET users":
                return r.p("id") == null ? s.devicesJson(a) : s.deviceJson(a, dev(a, r.p("id")), "1".equals(r.p("full")));
            case "GET user_settings":
                return s.profileJson(a, dev(a, r.p("id")));
            case "POST user_settings":
                return userSettings(r, a);

            // commands to the watch: answer 100 while the watch has never reported
            case "POST find":
                return command(r, a, "find");
            case "POST monitor":
                return command(r, a, "monitor " + need(r, "phone"));
            case "POST where_you":
                return command(r, a, "where_you");
            case "POST heartbeat":
                return command(r, a, "heartbeat");
            case "POST poweroff":
                command(r, a, "poweroff");
                dev(a, r.p("user_id")).cfg.addProperty("device_power", 0);
                return null;
            case "POST flower":
                command(r, a, "flower " + Integer.parseInt(need(r, "count")));
                dev(a, r.p("user_id")).cfg.addProperty("flower", Integer.parseInt(r.p("count")));
                return null;
            case "GET sim_balance": {
                Dev d = dev(a, r.p("id"));
                if ("1".equals(r.p("force"))) sendCommand(d, "balance");
                JsonObject o = new JsonObject();
                o.add("balance", d.cfg.get("balance"));
                return o;
            }

            // settings: stored, logged to the watch's command list, read back by the GETs
            case "POST alarm_clock":
                return set(r, a, "alarm1", "alarm2", "alarm3");
            case "GET alarm_clock":
                return Store.pick(dev(a, r.p("id")), "user_id", "alarm1", "alarm2", "alarm3");
            case "POST sms_alarm":
                return set(r, a, "on:sos_sms");
            case "POST lowbat_alarm":
                return set(r, a, "on:lowbat_alarm");
            case "POST remove_alarm":
                return set(r, a, "on:allow_remove_device");
            case "POST allow_lbs":
                return set(r, a, "on:allow_lbs");
            case "POST device_interval":
                return set(r, a, "interval:device_interval");
            case "POST walktimes":
                return set(r, a, "period1", "period2", "period3");
            case "GET walktimes":
                return Store.pick(dev(a, r.p("id")), "user_id", "period1", "period2", "period3");
            case "POST sleeptime":
                return set(r, a, "start", "end");
            case "GET sleeptime":
                return Store.pick(dev(a, r.p("id")), "start", "end");
            case "POST sos_phones":
                set(r, a, "sos1", "sos2", "sos3");
                return Store.pick(dev(a, r.p("user_id")), "sos1", "sos2", "sos3");
            case "GET sos_phones":
                return Store.pick(dev(a, r.p("id")), "sos1", "sos2", "sos3");
            case "POST device_contacts":
                set(r, a, "contacts_list:contacts");
                return null;
            case "GET device_contacts":
                return dev(a, r.p("id")).cfg.get("contacts");
            case "POST center_phone": {
                Dev d = dev(a, need(r, "user_id"));
                JsonObject c = new JsonObject();
                c.addProperty("phone", need(r, "phone"));
                c.addProperty("country", nz(r.p("country")));
                d.cfg.add("center", c);
                d.commands.add("set center=" + c);
                return c;
            }
            case "DELETE center_phone": {
                Dev d = dev(a, need(r, "user_id"));
                d.cfg.add("center", JsonNull.INSTANCE);
                d.commands.add("set center=null");
                return null;
            }
            case "POST lang_tz":
                set(r, a, "lang", "tz");
                return Store.pick(dev(a, r.p("user_id")), "lang", "tz");
            case "GET lang_tz":
                return Store.pick(dev(a, r.p("id")), "lang", "tz");

            // binding watches and observers
            case "POST check_device": {
                Dev d = checkDevice(a, r.p("user_id"));
                JsonObject o = new JsonObject();
                o.addProperty("user_id", r.p("user_id"));
                o.addProperty("bound", d != null && !s.observersOf(d).isEmpty());
                return o;
            }
            case "POST add_device":
                return addDevice(r, a);
            case "GET get_user_code": {
                // One code per account at a time; a new one once it has expired.
                if (a.code == null || a.codeExpire <= Store.now()) {
                    String code;
                    do {
                        code = String.format("%06d", s.rnd.nextInt(1000000));
                    } while (ownerOfCode(code) != null);
                    a.code = code;
                    a.codeExpire = Store.now() + CODE_SECONDS;
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", a.code);
                o.addProperty("expire_date", a.codeExpire);
                return o;
            }
            case "POST add_user":
                return addUser(r, a);
            case "GET observers":
                return s.observersJson(isOwn(a, r.p("id")) ? s.devs.get(String.valueOf(a.uid)) : dev(a, r.p("id")));
            case "DELETE observers":
                return removeObserver(r, a);
            case "POST admin_user": {
                Dev d = dev(a, need(r, "user_id"));
                Acc o = s.byId.get(need(r, "observer_id"));
                if (!a.id.equals(d.admin)) throw fail(1, "only the watch's admin can do this");
                if (o == null || !o.devs.containsKey(d.id)) throw fail(1, "unknown observer");
                d.admin = o.id;
                return s.observersJson(d);
            }

            // alarms
            case "POST alarm_viewed": {
                String id = need(r, "alarm_id");
                for (String devId : a.devs.keySet()) {
                    Dev d = s.dev(devId);
                    for (JsonObject al : d.alarms) {
                        if (al.get("id").getAsString().equals(id)) {
                            d.viewedAlarms.add(id);
                            return null;
                        }
                    }
                }
                throw fail(1, "unknown alarm");
            }

            // places
            case "GET places":
                return s.placesJson(a);
            case "POST places":
            case "PUT places": {
                JsonObject p = null;
                if (key.startsWith("PUT")) {
                    p = place(a, need(r, "id"));
                } else {
                    p = new JsonObject();
                    p.addProperty("id", s.newId("p"));
                }
                double lat = Double.parseDouble(need(r, "lat")), lon = Double.parseDouble(need(r, "lon"));
                p.addProperty("lat", lat);
                p.addProperty("lon", lon);
                p.addProperty("name", nz(r.p("name")));
                p.addProperty("radius", r.p("radius") == null || r.p("radius").isEmpty() ? 300 : (int) Double.parseDouble(r.p("radius")));
                if (key.startsWith("POST")) a.places.add(p);
                return p;
            }
            case "DELETE places":
                a.places.remove(place(a, need(r, "id")));
                return null;

            // location history
            case "GET positions": {
                Dev d = dev(a, r.p("id"));
                long from = time(r.p("start_date"), Long.MIN_VALUE), to = time(r.p("end_date"), Long.MAX_VALUE);
                JsonArray out = new JsonArray();
                for (JsonObject p : d.positions) if (Store.date(p) >= from && Store.date(p) <= to) out.add(p);
                return out;
            }
            case "GET history": {
                Dev d = dev(a, r.p("id"));
                long from = time(r.p("start_date"), Long.MIN_VALUE), to = time(r.p("end_date"), Long.MAX_VALUE);
                JsonArray out = new JsonArray();
                for (JsonObject v : s.visits(a, d)) if (Store.date(v) >= from && Store.date(v) <= to) out.add(Store.event("visit", v));
                for (JsonObject al : d.alarms) if (Store.date(al) >= from && Store.date(al) <= to) out.add(Store.event("alarm", al));
                return out;
            }
            case "GET history_days":
                return historyDays(r, a);
            case "GET now_visit": {
                JsonArray out = new JsonArray();
                for (JsonObject v : s.visits(a, dev(a, r.p("id")))) if (v.get("leave_date").isJsonNull()) out.add(Store.event("visit", v));
                return out;
            }
            case "GET health":
                return health(r, a);

            // chat
            case "GET messages":
                return messages(r, a);
            case "POST messages": {
                Dev d = dev(a, need(r, "user_id"));
                byte[] sound = r.files.get("audio");
                String type = sound != null ? "audio" : nz(r.p("type")).isEmpty() ? "text" : r.p("type");
                JsonObject m = s.message(d, a.id, a.name, a.country, type, r.p("text"), sound);
                d.commands.add("message " + m.get("id").getAsString());
                return Store.messageJson(m, r.base);
            }
            case "DELETE messages": {
                List<String> ids = Arrays.asList(need(r, "ids").split("\\s*,\\s*"));
                for (String devId : a.devs.keySet()) {
                    for (JsonObject m : new ArrayList<>(s.dev(devId).messages)) {
                        if (ids.contains(m.get("id").getAsString())) {
                            s.dev(devId).messages.remove(m);
                            s.audio.remove(m.get("id").getAsString());
                        }
                    }
                }
                return null;
            }

            // push tokens, payment
            case "POST token":
                a.pushTokens.add(need(r, "token"));
                return null;
            case "DELETE token":
                a.pushTokens.remove(nz(r.p("token")));
                return null;
            case "POST purchase_android": {
                String data = need(r, "data");
                // One purchase extends once; sending the same purchase again only returns the account.
                if (s.purchases.add(data)) extend(a, Integer.parseInt(need(r, "count_month")));
                return a.json();
            }
            case "POST promo_code": {
                String code = nz(r.p("code")).trim().toLowerCase();
                Integer months = PROMO_CODES.get(code);
                if (months == null) throw fail(1, "unknown promo code");
                if (!a.usedPromos.add(code)) throw fail(1, "promo code already used");
                extend(a, months);
                return new JsonPrimitive(months);
            }

            // the app's own phone as a tracker (AppFlags.debug self-tracking)
            case "POST positions": {
                Dev d = s.phoneOf(a);
                JsonArray list = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray();
                for (JsonElement e : list) {
                    JsonObject p = e.getAsJsonObject();
                    s.addPosition(d, s.position(d, "q", p.get("lat").getAsDouble(), p.get("lon").getAsDouble(),
                            p.get("acc").getAsFloat(), p.get("date").getAsLong()));
                }
                s.reported(d);
                return new JsonPrimitive(list.size());
            }
            case "POST status": {
                Dev d = s.phoneOf(a);
                if (r.p("battery") != null) d.battery = Double.parseDouble(r.p("battery"));
                s.reported(d);
                return null;
            }
            case "POST alarm": {
                Dev d = s.phoneOf(a);
                s.reported(d);
                JsonObject al = s.position(d, "a", Double.parseDouble(need(r, "lat")), Double.parseDouble(need(r, "lon")),
                        Float.parseFloat(need(r, "acc")), Store.now());
                d.alarms.add(al);
                JsonObject pos = al.deepCopy();
                pos.addProperty("id", s.newId("q"));
                s.addPosition(d, pos);
                return al;
            }

            // watch setup by SMS
            case "GET operators": {
                JsonArray out = new JsonArray();
                for (Object[] o : OPERATORS) {
                    JsonObject j = new JsonObject();
                    j.addProperty("id", (Integer) o[0]);
                    j.addProperty("name", (String) o[1]);
                    JsonArray c = new JsonArray();
                    c.add((String) o[2]);
                    j.add("countries", c);
                    out.add(j);
                }
                return out;
            }
            case "GET device_commands": {
                JsonArray out = new JsonArray();
                String type = nz(r.p("type"));
                if (type.equals("server")) {
                    String host = r.base.substring("http://".length());
                    int colon = host.lastIndexOf(':');
                    out.add(commandJson("ip," + (colon < 0 ? host + ",80" : host.substring(0, colon) + "," + host.substring(colon + 1)) + "#"));
                } else if (type.equals("internet") && r.p("operator") != null) {
                    for (Object[] o : OPERATORS) {
                        if (String.valueOf(o[0]).equals(r.p("operator"))) out.add(commandJson("apn," + o[3] + "#"));
                    }
                }
                return out;
            }
            default:
                throw new Fail(404, 404, "no such endpoint: " + key);
        }
    }

    // ------------------------------------------------------------------ helpers

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String need(Req r, String key) {
        String v = r.p(key);
        if (v == null) throw fail(1, "missing " + key);
        return v;
    }

    static long time(String v, long def) {
        return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
    }

    static JsonObject commandJson(String command) {
        JsonObject o = new JsonObject();
        o.addProperty("command", command);
        return o;
    }

    /** A device of this account (watch or added phone). */
    private Dev dev(Acc a, String id) {
        if (id == null || !a.devs.containsKey(id)) throw fail(1, "unknown device " + id);
        return s.dev(id);
    }

    private static boolean isOwn(Acc a, String id) {
        return id == null || id.isEmpty() || id.equals(String.valueOf(a.uid));
    }

    private JsonObject place(Acc a, String id) {
        for (JsonObject p : a.places) if (p.get("id").getAsString().equals(id)) return p;
        throw fail(1, "unknown place " + id);
    }

    private void sendCommand(Dev d, String text) {
        if (d.lastReport == 0) throw fail(100, "watch not connected");
        d.commands.add(text);
    }

    private JsonElement command(Req r, Acc a, String text) {
        sendCommand(dev(a, need(r, "user_id")), text);
        return null;
    }

    /**
     * Stores the given form fields ("field" or "field:settingKey") into the device's settings and
     * logs them for the watch. Values of sos* and contacts_list are JSON text.
     */
    private JsonElement set(Req r, Acc a, String... fields) {
        Dev d = dev(a, need(r, "user_id"));
        for (String f : fields) {
            String field = f.contains(":") ? f.substring(0, f.indexOf(':')) : f;
            String k = f.contains(":") ? f.substring(f.indexOf(':') + 1) : f;
            String v = r.p(field);
            if (v == null) continue;
            if (k.matches("sos\\d") || k.equals("contacts")) {
                JsonElement e = v.trim().isEmpty() ? JsonNull.INSTANCE : new JsonParser().parse(v);
                d.cfg.add(k, k.equals("contacts") ? e.getAsJsonArray() : e.isJsonNull() ? e : e.getAsJsonObject());
            } else if (Arrays.asList(Store.INT_KEYS).contains(k)) {
                d.cfg.addProperty(k, (int) Double.parseDouble(v));
            } else if (k.equals("tz")) {
                d.cfg.addProperty(k, Float.parseFloat(v));
            } else {
                d.cfg.addProperty(k, v);
            }
            JsonElement e = d.cfg.get(k);
            d.commands.add("set " + k + "=" + (e.isJsonPrimitive() ? e.getAsString() : e.toString()));
        }
        return null;
    }

    private JsonElement userSettings(Req r, Acc a) {
        Dev d = dev(a, need(r, "user_id"));
        if (r.p("name") != null) {
            // A watch's name is shared; an added phone is named by each account for itself.
            if ("APP".equals(d.type)) a.devs.put(d.id, r.p("name"));
            else {
                d.name = r.p("name");
                a.devs.put(d.id, null);
            }
        }
        List<String> fields = new ArrayList<>(Arrays.asList(Store.INT_KEYS));
        fields.add("phone");
        fields.add("phone_country");
        set(r, a, fields.toArray(new String[0]));
        if (r.p("phone_country") != null) d.country = r.p("phone_country");
        return s.profileJson(a, d);
    }

    /**
     * Rule: a watch id is 10 to 15 digits. It can be added when no account has it, or when its
     * admin turned "others can add" (can_add = 1) on; never twice to one account. Else code 101.
     */
    private Dev checkDevice(Acc a, String id) {
        if (id == null || !id.matches("\\d{10,15}")) throw fail(101, "wrong watch id");
        if (a.devs.containsKey(id)) throw fail(101, "this watch is already added");
        Dev d = s.devs.get(id);
        if (d != null && !s.observersOf(d).isEmpty() && d.num("can_add") != 1) {
            throw fail(101, "this watch belongs to another account");
        }
        return d;
    }

    private JsonElement addDevice(Req r, Acc a) {
        String id = r.p("device_id");
        Dev d = checkDevice(a, id);
        if (d == null) d = s.dev(id);
        boolean joining = !s.observersOf(d).isEmpty();
        if (joining) {
            a.devs.put(id, nz(r.p("name")).isEmpty() ? null : r.p("name"));
        } else {
            d.type = nz(r.p("device_type")).isEmpty() ? "WATCH" : r.p("device_type");
            d.name = nz(r.p("name"));
            d.country = nz(r.p("country"));
            d.cfg.addProperty("phone", nz(r.p("phone")));
            d.cfg.addProperty("phone_country", d.country);
            d.admin = a.id;
            a.devs.put(id, null);
            if ("1".equals(r.p("send_settings"))) d.commands.add("send_settings");
        }
        JsonObject o = new JsonObject();
        o.addProperty("device_id", id);
        o.addProperty("user_id", id);
        o.addProperty("device_type", d.type);
        o.addProperty("name", s.nameFor(a, d));
        // When the watch first reported; today's hides the app's setup step.
        o.add("bind_time", d.firstReport > 0 ? new JsonPrimitive(d.firstReport) : JsonNull.INSTANCE);
        return o;
    }

    private Acc ownerOfCode(String code) {
        for (Acc o : s.byId.values()) if (code.equals(o.code) && o.codeExpire > Store.now()) return o;
        return null;
    }

    /** Adds the phone of the account whose (unexpired) observer code this is, named by the caller. */
    private JsonElement addUser(Req r, Acc a) {
        Acc owner = ownerOfCode(nz(r.p("user_code")).trim());
        if (owner == null) throw fail(101, "wrong or expired code");
        if (owner == a) throw fail(101, "this is your own code");
        Dev d = s.phoneOf(owner);
        if (a.devs.containsKey(d.id)) throw fail(101, "already added");
        a.devs.put(d.id, nz(r.p("name")));
        if (d.admin == null) d.admin = a.id;
        return s.deviceJson(a, d, false);
    }

    private JsonElement removeObserver(Req r, Acc a) {
        String devId = r.p("user_id"), obs = r.p("observer_id");
        if (isOwn(a, devId)) {
            // Own list: the accounts that added this account's phone.
            Dev ph = s.devs.get(String.valueOf(a.uid));
            Acc o = obs == null ? null : s.byId.get(obs);
            if (ph == null || o == null || !o.devs.containsKey(ph.id)) throw fail(1, "unknown observer");
            s.unbind(o, ph);
            return null;
        }
        Dev d = dev(a, devId);
        if (obs == null || obs.isEmpty() || obs.equals(a.id)) {
            s.unbind(a, d);
            return null;
        }
        if (!a.id.equals(d.admin)) throw fail(1, "only the watch's admin can remove observers");
        Acc o = s.byId.get(obs);
        if (o == null || !o.devs.containsKey(d.id)) throw fail(1, "unknown observer");
        s.unbind(o, d);
        return null;
    }

    /** Adds months from the later of now and the finish date; 100+ months is "forever". */
    private static void extend(Acc a, int months) {
        if (months >= 100) {
            a.finish = Math.max(a.finish, FOREVER);
            return;
        }
        long from = Math.max(Store.now(), a.finish);
        a.finish = LocalDateTime.ofInstant(Instant.ofEpochSecond(from), ZoneId.systemDefault()).plusMonths(months)
                .atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** {visits, alarms, positions}: the start (in the caller's tz, e.g. "0300", "-0500") of each day that has some. */
    private JsonElement historyDays(Req r, Acc a) {
        Dev d = dev(a, r.p("id"));
        long from = time(r.p("start_date"), Long.MIN_VALUE), to = time(r.p("end_date"), Long.MAX_VALUE);
        String tz = nz(r.p("tz")).trim();
        int sign = tz.startsWith("-") ? -1 : 1;
        String digits = tz.replaceAll("[^0-9]", "");
        long off = digits.length() >= 4
                ? sign * (Integer.parseInt(digits.substring(0, 2)) * 3600L + Integer.parseInt(digits.substring(2, 4)) * 60L)
                : ZoneId.systemDefault().getRules().getOffset(Instant.now()).getTotalSeconds();
        List<TreeSet<Long>> days = Arrays.asList(new TreeSet<Long>(), new TreeSet<Long>(), new TreeSet<Long>());
        List<List<JsonObject>> sources = Arrays.asList(s.visits(a, d), d.alarms, d.positions);
        for (int i = 0; i < 3; i++) {
            for (JsonObject o : sources.get(i)) {
                long t = Store.date(o);
                if (t >= from && t <= to) days.get(i).add(Math.floorDiv(t + off, 86400L) * 86400L - off);
            }
        }
        JsonObject out = new JsonObject();
        String[] names = {"visits", "alarms", "positions"};
        for (int i = 0; i < 3; i++) {
            JsonArray arr = new JsonArray();
            for (Long t : days.get(i)) arr.add(t);
            out.add(names[i], arr);
        }
        return out;
    }

    /**
     * Steps from the watch's reported day totals. type 1 = week (7 daily values), 2 = month (30),
     * 3 = year (12 monthly sums) in statistics.values; today=1 gives today's figures, else the
     * period's sums. Distance (km) = steps x step_length (cm, 35 when unset); calories (kcal) =
     * 0.5 x weight (kg, 35 when unset) x km.
     */
    private JsonElement health(Req r, Acc a) {
        Dev d = dev(a, r.p("id"));
        int type = r.p("type") == null ? 1 : Integer.parseInt(r.p("type"));
        LocalDate today = LocalDate.now();
        JsonArray values = new JsonArray();
        int sum = 0;
        if (type == 3) {
            for (int m = 11; m >= 0; m--) {
                YearMonth ym = YearMonth.from(today).minusMonths(m);
                int n = 0;
                for (Map.Entry<LocalDate, Integer> e : d.steps.entrySet()) if (YearMonth.from(e.getKey()).equals(ym)) n += e.getValue();
                values.add(n);
                sum += n;
            }
        } else {
            for (int i = (type == 2 ? 30 : 7) - 1; i >= 0; i--) {
                int n = s.stepsOn(d, today.minusDays(i));
                values.add(n);
                sum += n;
            }
        }
        int steps = "1".equals(r.p("today")) ? s.stepsOn(d, today) : sum;
        int stepLen = d.num("step_length") > 0 ? d.num("step_length") : 35, weight = d.num("weight") > 0 ? d.num("weight") : 35;
        double km = steps * stepLen / 100000.0;
        JsonObject stats = new JsonObject();
        stats.add("values", values);
        JsonObject o = new JsonObject();
        o.addProperty("count_steps_today", steps);
        o.addProperty("calories", 0.5 * weight * km);
        o.addProperty("distance", km);
        o.add("statistics", stats);
        o.add("steps_on", d.cfg.get("steps_on"));
        return o;
    }

    /** Newest first: skip the newest `skip`, or (time_offset) only those dated at or after it; at most count (20). */
    private JsonElement messages(Req r, Acc a) {
        Dev d = dev(a, r.p("id"));
        int count = r.p("count") == null ? 20 : Integer.parseInt(r.p("count"));
        int skip = r.p("skip") == null ? 0 : Integer.parseInt(r.p("skip"));
        long since = time(r.p("time_offset"), Long.MIN_VALUE);
        JsonArray out = new JsonArray();
        int seen = 0;
        for (int i = d.messages.size() - 1; i >= 0 && out.size() < count; i--) {
            JsonObject m = d.messages.get(i);
            if (Store.date(m) < since) break;
            if (seen++ < skip) continue;
            out.add(Store.messageJson(m, r.base));
        }
        return out;
    }
}
