package com.quavivan.settings;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavivan.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

import app.model.AddressInfo;
import app.model.Device;
import app.model.Operator;
import app.model.UserProfile;

/** A signed-up parent with a watch added through the app's own add-device call. */
public abstract class SettingsTestBase extends AppTestSupport {

    private static final AtomicLong SEQ = new AtomicLong(System.nanoTime() % 1000000000L);

    protected String phone, password;

    /** Signs up one more parent (now the signed-in one); returns the phone. */
    protected String newParent() throws Exception {
        long n = SEQ.incrementAndGet();
        phone = "7915" + String.format("%07d", n % 10000000);
        password = signUp(phone);
        return phone;
    }

    /** Signs the given parent back in, as LoginPresenter stores it. */
    protected void signIn(String phone, String password) {
        storage().saveUserProfile(new app.model.Account(phone));
        storage().savePassword(password);
        storage().saveUserProfile(api().watchProfile().blockingFirst().body().getData());
    }

    /** The signed-in parent adds an existing watch (allowed while its admin lets others add). */
    protected void join(String watch) {
        AddressInfo info = new AddressInfo("WATCH");
        info.setTitle(watch);
        info.setLocation(new Operator(1, "MTS", "ru", null));
        api().fetchDeviceInfo(info).blockingFirst();
    }

    /** Signs a new parent up and adds a new watch (SIM 79160000001, ru); returns the watch id. */
    protected String newWatch(boolean reported) throws Exception {
        long n = SEQ.incrementAndGet();
        newParent();
        String id = "87" + String.format("%11d", n).replace(' ', '0');
        AddressInfo info = new AddressInfo("WATCH");
        info.setTitle(id);
        info.setCity("Kid");
        info.setStreet("ru");
        info.setNote("79160000001");
        info.setLocation(new Operator(1, "MTS", "ru", null));
        api().fetchDeviceInfo(info).blockingFirst();
        if (reported) {
            report(id, "position", "lat=55.75&lon=37.62&acc=10");
        }
        return id;
    }

    /** What the watch reports through the stand-in's watch entry. */
    protected static void report(String watchId, String what, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/watch/" + watchId + "/" + what).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) throw new AssertionError("report " + what + ": " + c.getResponseCode());
        c.disconnect();
    }

    protected Device device(String id) {
        return api().fetchDistrict(id, null).blockingFirst();
    }

    protected UserProfile settings(String id) {
        return api().getUserProfile(id).blockingFirst().getData();
    }

    protected Intent childExtra(Object child) {
        Intent i = new Intent();
        if (child instanceof String) i.putExtra("child", (String) child);
        else i.putExtra("child", (java.io.Serializable) child);
        return i;
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The holder of the first row of this view type, laid out. */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int type) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (rv.getAdapter().getItemViewType(i) == type) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 480, 5000);
                return rv.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }
}
