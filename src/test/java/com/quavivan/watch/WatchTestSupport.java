/*
 * Base for the per-watch screen tests, which builds their starting state through the app's API and
 * lays views out by hand. A test calls newWatch before starting any screen, since screens are
 * opened for the watch it returns.
 */
package com.quavivan.watch;

import android.view.View;

import com.quavivan.AppTestSupport;

import app.model.Device;

/** A signed-up parent with one watch that has reported, as the per-watch screens start from. */
abstract class WatchTestSupport extends AppTestSupport {

    /** Signs up a new parent, adds a new watch through the app's add-device call, lets it report once. */
    protected Device newWatch() throws Exception {
        signUp(newPhone());
        String id = addWatch("Kid");
        report(id, "position", "lat=55.7539&lon=37.6208&acc=10");
        // The device is read back after the report, so callers get its state as the server now
        // holds it.
        return api().getDevice(id, null).blockingFirst();
    }

    static void layout(View v) {
        // Exact measure specs give the view a fixed 1080x1800 size, so a RecyclerView binds the
        // rows that fit.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1800);
    }
}
