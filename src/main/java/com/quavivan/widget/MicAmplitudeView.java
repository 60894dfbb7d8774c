/*
 * Draws a filled circle with a mic icon in its center and, while the amplitude is above zero, a
 * larger shadow circle behind it that swells with the amplitude. setScale drives an entry
 * animation of the circle and icon. setAmplitude sets a target that onDraw eases toward over 150
 * ms, redrawing until the target is reached.
 */
package com.quavivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.quavivan.R;

import app.util.DisplayHelper;

public class MicAmplitudeView extends View {

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable micIcon;
    private float currentAmplitude;
    private float targetAmplitude;
    private float amplitudeSpeed;
    private long lastFrameTime;
    private float scale;

    public MicAmplitudeView(Context context) {
        super(context);
        initPaints();
    }

    public void initPaints() {
        circlePaint.setColor(getResources().getColor(R.color.primary));
        shadowPaint.setColor(getResources().getColor(R.color.cardview_shadow_end_color));
        // mutate gives this view its own drawable state, so the color filter and alpha set here do
        // not change other uses of the same icon.
        micIcon = getResources().getDrawable(R.drawable.ic_mic_white_18dp).mutate();
        micIcon.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY));
    }

    public float getScale() {
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;

        // The circle grows to full size over the first half of the scale,
        // shrinks to 0.9 and then grows back to full size.
        float scaleAlpha;
        float circleScale;
        // E.g. scale 0.25 gives circle 0.5 and icon alpha 0.5; scale 0.625 gives circle 0.95;
        // scale 1 gives 1 again.
        if (scale <= 0.5f) {
            circleScale = scale / .5f;
            scaleAlpha = circleScale;
        } else if (scale <= .75f) {
            circleScale = 1.0f - 0.1f * ((scale - .5f) / .25f);
            scaleAlpha = 1;
        } else {
            circleScale = .9f + .1f * ((scale - .75f) / .25f);
            scaleAlpha = 1;
        }
        long dt = System.currentTimeMillis() - lastFrameTime;
        if (targetAmplitude != currentAmplitude) {
            // amplitudeSpeed is per millisecond, and the result is clamped to the target in the
            // direction of travel, so a long frame cannot overshoot.
            currentAmplitude += dt * amplitudeSpeed;
            if (amplitudeSpeed > 0)
                currentAmplitude = currentAmplitude > targetAmplitude ? targetAmplitude : currentAmplitude;
            else
                currentAmplitude = currentAmplitude < targetAmplitude ? targetAmplitude : currentAmplitude;
            // Frames keep being requested only while the amplitude is still moving.
            invalidate();
        }
        lastFrameTime = System.currentTimeMillis();
        // The shadow radius is 42 dp plus up to 20 dp, times scale: amplitude 0.5 at scale 1 gives
        // 52 dp.
        if (currentAmplitude != 0)
            canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, (DisplayHelper.dpToPx(42) + DisplayHelper
                    .dpToPx(20) * currentAmplitude) * scale, shadowPaint);
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, DisplayHelper.dpToPx(42) * circleScale, circlePaint);
        micIcon.setBounds(centerX - micIcon.getIntrinsicWidth() / 2, centerY - micIcon.getIntrinsicHeight() / 2, centerX + micIcon.getIntrinsicWidth() / 2, centerY + micIcon.getIntrinsicHeight() / 2);
        // The icon alpha follows scaleAlpha, so the icon fades in over the first half of the
        // scale.
        micIcon.setAlpha((int) (scaleAlpha * 255));
        micIcon.draw(canvas);
    }

    public void setAmplitude(double amplitude) {
        // Input is capped at 100 and divided by 100, e.g. 40 gives 0.4 and 250 gives 1.
        targetAmplitude = (float) Math.min(100, amplitude) / 100.0f;
        // The speed covers the whole gap in 150 ms, e.g. from 0 to 0.6 at 0.004 per ms.
        amplitudeSpeed = (targetAmplitude - currentAmplitude) / 150.0f;
        // Resetting the frame time makes the first step count from this call.
        lastFrameTime = System.currentTimeMillis();
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }
}
