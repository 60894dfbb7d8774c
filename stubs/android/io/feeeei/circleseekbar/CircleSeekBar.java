/*
 * Stand-in for io.feeeei.circleseekbar.CircleSeekBar (library not served): a round seek bar whose
 * value follows the finger around the circle. Only the members the app calls are here.
 */
package io.feeeei.circleseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CircleSeekBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * Receives every value the user picks by touch; values set in code are not reported.
     */
    public interface OnSeekBarChangeListener {
        void onChanged(CircleSeekBar seekBar, int curValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    /** Full circle value; android:max in the layout overrides it. */
    private int maxProcess = 100;
    private int curProcess;
    private float strokeWidth;
    private OnSeekBarChangeListener listener;

    public CircleSeekBar(Context context) {
        this(context, null);
    }

    public CircleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            maxProcess = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "max", maxProcess));
            curProcess = Math.max(0, Math.min(maxProcess, attrs.getAttributeIntValue(ANDROID_NS, "progress", 0)));
        }
        strokeWidth = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.rgb(224, 224, 224));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(255, 152, 0));
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.rgb(245, 124, 0));
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the bar to the value, clamped to 0..max, without telling the listener.
     */
    public void setCurProcess(int curProcess) {
        this.curProcess = Math.max(0, Math.min(maxProcess, curProcess));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - strokeWidth;
        if (radius <= 0) {
            return;
        }
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        // The arc starts at twelve o'clock and runs clockwise.
        float sweep = 360f * curProcess / maxProcess;
        canvas.drawArc(arcBounds, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                strokeWidth, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // Angle from twelve o'clock, clockwise, in [0, 360).
                double degrees = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f,
                        getHeight() / 2f - event.getY()));
                if (degrees < 0) {
                    degrees += 360;
                }
                int value = (int) Math.round(degrees / 360d * maxProcess);
                if (value != curProcess) {
                    curProcess = Math.min(value, maxProcess);
                    invalidate();
                    if (listener != null) {
                        listener.onChanged(this, curProcess);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
