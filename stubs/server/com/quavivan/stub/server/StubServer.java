// Stand-in for the app's server: a plain in-memory HTTP server on 127.0.0.1 that answers the app's
// calls (SmartBabyApi under /api/v3/, the geocoder, versions.json, the OAuth web login, chat audio)
// and takes what the watches would report through its own loopback entry /watch/<id>/...
package com.quavivan.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a JDK HttpServer on loopback with a four-thread pool, and routes every request through
 * handle. handle parses the request into Req (query, URL-encoded form, or multipart fields and
 * files), then holds the store's lock while route runs, so requests touch Store one at a time.
 * route sends each request by path to Api, the versions list, Geo, the OAuth redirect, stored
 * audio, or the /watch reports, which update the device in Store and reply in Api's envelope. Any
 * exception becomes a 500 carrying the exception text. The public getters take the same lock and
 * return new collections.
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The app's own version (BaseActivity blocks when the served minimum is above it). */
    static final int APP_VERSION = 11;

    final Store store;
    private final Api api;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);

    private StubServer(HttpServer http, int minVersion) {
        this.http = http;
        this.store = new Store(minVersion);
        this.api = new Api(store);
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port, int minVersion) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer s = new StubServer(http, minVersion);
        http.createContext("/", s::handle);
        http.setExecutor(s.pool);
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The password last "sent" (by SMS/e-mail) to this phone/e-mail id, or null. */
    public String lastPassword(String id) {
        synchronized (store) {
            return store.sentPasswords.get(Store.normId(id));
        }
    }

    /** The push tokens this phone/e-mail account has registered (POST token) and not deleted. */
    public Set<String> pushTokens(String id) {
        synchronized (store) {
            Store.Acc a = store.byId.get(Store.normId(id));
            return a == null ? new HashSet<String>() : new HashSet<>(a.pushTokens);
        }
    }

    /** Commands and settings sent to a watch, oldest first. */
    public List<String> commands(String deviceId) {
        synchronized (store) {
            Store.Dev d = store.devs.get(deviceId);
            return d == null ? new ArrayList<String>() : new ArrayList<>(d.commands);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = 8080, min = 1;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) port = Integer.parseInt(args[++i]);
            else if (args[i].equals("--min-version") && i + 1 < args.length) min = Integer.parseInt(args[++i]);
            else throw new IllegalArgumentException("usage: StubServer [--port N] [--min-version N]");
        }
        StubServer s = start(port, min);
        System.out.println("Stand-in server on " + s.url() + " (min version " + min + ")");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static final class Req {
        final HttpExchange ex;
        final String method, path, base;
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            body = readAll(ex.getRequestBody());
            String ct = header("Content-Type");
            String low = ct == null ? "" : ct.toLowerCase();
            if (low.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), form);
            } else if (low.startsWith("multipart/")) {
                parseMultipart(ct);
            }
            String host = header("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A form (or multipart) field, else the query parameter of that name. */
        String p(String key) {
            String v = form.get(key);
            return v != null ? v : query.get(key);
        }

        static void parseForm(String s, Map<String, String> out) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

        private void parseMultipart(String ct) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
            if (!bm.find()) return;
            byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, delim, start);
                int head = indexOf(body, blank, start);
                if (next < 0 || head < 0 || head > next) break;
                String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
                Matcher n = NAME.matcher(headers), f = FILENAME.matcher(headers);
                if (n.find()) {
                    if (f.find()) files.put(n.group(1), content);
                    else form.put(n.group(1), new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = from; i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    static final class Reply {
        final int status;
        final String type, location;
        final byte[] body;

        Reply(int status, String type, byte[] body, String location) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.location = location;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
        }

        static Reply text(int status, String type, String s) {
            return new Reply(status, type, s.getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req(ex);
            synchronized (store) {
                reply = route(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        try {
            if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/api/v3/")) return api.handle(r);
        if (p.equals("/static/versions.json")) {
            JsonArray v = new JsonArray();
            v.add(store.minVersion);
            v.add(Math.max(store.minVersion, APP_VERSION));
            JsonObject o = new JsonObject();
            o.add("ANDROID", v);
            return Reply.json(200, o);
        }
        if (p.endsWith("/1.x") || p.endsWith("/1.x/")) return Reply.json(200, Geo.geocode(r.p("geocode")));
        if (p.startsWith("/oauth/login/")) return oauthLogin(r);
        if (p.startsWith("/audio/") && p.endsWith(".amr")) {
            byte[] a = store.audio.get(p.substring(7, p.length() - 4));
            if (a != null) return new Reply(200, "audio/amr", a, null);
        }
        if (p.startsWith("/watch/")) return watch(r);
        return Reply.text(404, "text/plain", "not found");
    }

    /**
     * The web login page: issues a token for the provider, registers it as an OAuth account and
     * redirects to "next" with access_token=<token>, which the app's WebView catches.
     */
    private Reply oauthLogin(Req r) throws UnsupportedEncodingException {
        String rest = r.path.substring("/oauth/login/".length());
        String provider = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
        byte[] raw = new byte[16];
        store.rnd.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) token.append(String.format("%02x", b & 0xff));
        store.newOAuth(provider, token.toString());
        String next = r.p("next");
        String to = r.base + next + (next.contains("?") ? "&" : "?") + "access_token=" + URLEncoder.encode(token.toString(), "UTF-8");
        return new Reply(302, null, new byte[0], to);
    }

    // ------------------------------------------------------------------ watch entry (loopback)

    /**
     * What a watch would report: POST /watch/<id>/position (lat, lon, acc[, date]),
     * /alarm (SOS: lat, lon, acc), /steps (count = today's total[, date]), /message (text, or a
     * multipart "audio" part), /battery (level), /balance (balance).
     */
    private Reply watch(Req r) {
        String[] parts = r.path.split("/");
        String what = parts[3];
        Store.Dev d = store.dev(parts[2]);
        long date = r.p("date") != null ? (long) Double.parseDouble(r.p("date")) : Store.now();
        JsonElement data;
        switch (what) {
            case "position":
            case "alarm": {
                JsonObject pos = store.position(d, "q", Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lon")),
                        r.p("acc") == null ? 0f : Float.parseFloat(r.p("acc")), date);
                store.addPosition(d, pos);
                if (what.equals("alarm")) {
                    JsonObject al = pos.deepCopy();
                    al.addProperty("id", store.newId("a"));
                    d.alarms.add(al);
                    pos = al;
                }
                data = pos;
                break;
            }
            case "steps": {
                LocalDate day = Instant.ofEpochSecond(date).atZone(ZoneId.systemDefault()).toLocalDate();
                d.steps.put(day, Integer.parseInt(r.p("count")));
                data = new com.google.gson.JsonPrimitive(store.stepsOn(d, day));
                break;
            }
            case "message": {
                byte[] sound = r.files.get("audio");
                data = Store.messageJson(store.message(d, d.id, d.name, d.country, sound != null ? "audio" : "text",
                        r.p("text"), sound), r.base);
                break;
            }
            case "battery":
                d.battery = Double.parseDouble(r.p("level"));
                data = new com.google.gson.JsonPrimitive(d.battery);
                break;
            case "balance":
                d.cfg.addProperty("balance", Double.parseDouble(r.p("balance")));
                data = d.cfg.get("balance");
                break;
            default:
                return Reply.text(404, "text/plain", "unknown report " + what);
        }
        store.reported(d);
        return Reply.json(200, Api.envelope(true, 0, "ok", data));
    }
}
