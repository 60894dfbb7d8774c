package com.quavivan.watch;

import android.content.Intent;

import com.quavivan.AppTestSupport;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import app.model.AddressInfo;
import app.model.Device;
import app.model.Operator;

/** A signed-up parent with one watch that has reported, as the per-watch screens start from. */
abstract class WatchTestSupport extends AppTestSupport {

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 100000000L);

    /** Signs up a new parent, adds a new watch through the app's add-device call, lets it report once. */
    protected Device newWatch() throws Exception {
        long n = SEQ.incrementAndGet();
        signUp("7915" + String.format("%07d", n % 10000000L));
        String id = String.format("86%013d", n);
        AddressInfo request = new AddressInfo("WATCH");
        request.setTitle(id);
        request.setCity("Kid");
        request.setStreet("RU");
        request.setNote("+79160000000");
        request.setLocation(new Operator("Other"));
        api().fetchDeviceInfo(request).blockingFirst();
        watch(id, "position", "lat=55.7539&lon=37.6208&acc=10");
        for (Device d : api().fetchCities().blockingFirst()) {
            if (d.getUserId().equals(id)) {
                return d;
            }
        }
        throw new AssertionError("watch not listed");
    }

    /** What the watch reports through the stand-in's watch entry (form-encoded POST). */
    protected static String watch(String id, String what, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/watch/" + id + "/" + what).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = readAll(c);
        if (c.getResponseCode() != 200) {
            throw new AssertionError("watch report " + what + ": " + c.getResponseCode());
        }
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(HttpURLConnection c) throws Exception {
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
        in.close();
        return out.toByteArray();
    }

    protected static Intent withChild(Class<?> type, Device child) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).putExtra("child", child);
    }
}
