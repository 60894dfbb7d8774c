/*
 * Holds the account setup shared by the settings tests: creating parents, joining and adding
 * watches, and reading a watch's device and settings from the server with blocking calls. phone
 * and password always belong to the parent signed up last, who is also the one signed in, so
 * callers copy them before creating another parent. dialog and row give tests the showing dialog
 * and a laid-out list row.
 */
package com.quavivan.settings;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavivan.AppTestSupport;

import org.robolectric.shadows.ShadowDialog;

import app.model.AddDeviceRequest;
import app.model.Device;
import app.model.Operator;
import app.model.UserProfile;

/** A signed-up parent with a watch added through the app's own add-device call. */
public abstract class SettingsTestBase extends AppTestSupport {

    /**
     * Overwritten by every newParent call.
     */
    protected String phone, password;

    /** Signs up one more parent (now the signed-in one); returns the phone. */
    protected String newParent() throws Exception {
        phone = newPhone();
        password = signUp(phone);
        return phone;
    }

    /** The signed-in parent adds an existing watch (allowed while its admin lets others add). */
    protected void join(String watch) {
        // The operator values are fixed; only the device id picks the watch.
        AddDeviceRequest info = new AddDeviceRequest("WATCH");
        info.setDeviceId(watch);
        info.setOperator(new Operator(1, "MTS", "ru", null));
        // Waits for the response, but its result is not checked here.
        api().addDevice(info).blockingFirst();
    }

    /** Signs a new parent up and adds a new watch (SIM 79160000001, ru); returns the watch id. */
    protected String newWatch(boolean reported) throws Exception {
        newParent();
        String id = addWatch("Kid");
        if (reported) {
            // Tests of the power switch expect a watch without this report to be treated as not
            // connected.
            report(id, "position", "lat=55.75&lon=37.62&acc=10");
        }
        return id;
    }

    protected Device device(String id) {
        // Both helpers block on the first emission and send a new request on every call, so they
        // always read the server's current state.
        return api().getDevice(id, null).blockingFirst();
    }

    protected UserProfile settings(String id) {
        return api().getUserSettings(id).blockingFirst().getData();
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so waits on dialog() only see what is on screen.
        return d != null && d.isShowing() ? d : null;
    }

    /** The holder of the first row of this view type, laid out. */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int type) {
        // Scans adapter positions for the view type, then lays the list out at 480 by 5000 px so a
        // holder exists at that position. Returns null if no row has the type.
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
