/*
 * A Robolectric test of the flowers screen. It touches its circular seek bar, sends the chosen
 * count, and checks that the watch received a matching command and that the device stored the same
 * count.
 */
package com.quavivan.watch;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.flowers.FlowersActivity;

import org.junit.Test;

import app.model.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reward flowers. */
public class FlowersTest extends WatchTestSupport {

    @Test
    public void seekBarCountIsSentToTheWatch() throws Exception {
        Device watch = newWatch();
        FlowersActivity flowers = start(FlowersActivity.class, withChild(watch));
        View bar = flowers.findViewById(R.id.seekbar);
        // The bar has no parent layout here, so it is measured and laid out at 400 x 400 by hand;
        // touch coordinates then fall on the drawn circle.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 400);
        // A touch at six o'clock is half the circle.
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 390, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 200, 390, 0));
        String half = ((TextView) flowers.findViewById(R.id.count)).getText().toString();
        // Only the count is parsed; the exact value depends on how the bar maps angles.
        assertTrue(Integer.parseInt(half) > 0);
        flowers.findViewById(R.id.sendButton).performClick();
        waitFor(flowers::isFinishing);
        // The screen finishes once sending is done, and by then the command must be queued for the
        // watch.
        assertTrue(server.commands(watch.getUserId()).contains("flower " + half));
        assertEquals(Integer.parseInt(half), api().getDevice(watch.getUserId(), null).blockingFirst().getFlower());
    }
}
