/*
 * A Handler that holds its BaseActivity only through a WeakReference, so queued messages do not
 * keep the activity from being collected. handleMessage gets null once it has been collected.
 */
package app.util;

import android.os.Handler;
import android.os.Message;

import com.quavivan.screen.base.BaseActivity;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private final WeakReference<BaseActivity> activityRef;

    public WeakHandler(BaseActivity activity) {
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        BaseActivity activity = activityRef.get();
    }
}
