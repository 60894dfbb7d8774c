/*
 * Draws a red dot that keeps fading out and back in, each fade taking 400 ms, by redrawing itself
 * on every frame and stepping the alpha by the time since the last frame.
 */
package com.quavivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.util.DisplayHelper;

public class FadingDotView extends View {

    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long lastTime;
    private boolean fadingIn;
    private float alpha;

    public FadingDotView(Context context) {
        super(context);
        dotPaint.setColor(getResources().getColor(android.R.color.holo_red_light));
    }

    public void startAnimation() {
        // Starts fully opaque and fading out; resetting lastTime keeps the first frame from
        // counting time from an earlier run.
        alpha = 1.0f;
        lastTime = System.currentTimeMillis();
        fadingIn = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        dotPaint.setAlpha((int) (alpha * 255));
        long dt = System.currentTimeMillis() - lastTime;
        if (!fadingIn) {
            // E.g. 16 ms between frames moves alpha by 0.04.
            alpha -= dt / 400.0f;
            if (alpha <= 0) {
                alpha = 0;
                fadingIn = true;
            }
        } else {
            alpha += dt / 400.0f;
            if (alpha >= 1) {
                alpha = 1;
                fadingIn = false;
            }
        }
        lastTime = System.currentTimeMillis();
        // Radius and center are both 5 dp, so the dot fills a 10 dp square at the top left.
        canvas.drawCircle(DisplayHelper.dpToPx(5), DisplayHelper.dpToPx(5), DisplayHelper
                .dpToPx(5), dotPaint);
        // Requesting another frame here keeps the animation running for as long as the view is
        // drawn.
        invalidate();
    }
}
