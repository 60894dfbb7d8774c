/*
 * Wraps a ViewPager so that touches anywhere in the frame drive the pager, and lets it draw
 * outside its own bounds. init turns off child clipping and uses a software layer. onFinishInflate
 * picks the pager child and registers this frame as its page listener; while a scroll is under
 * way, the listener redraws the frame. onSizeChanged records the frame's centre, which
 * onTouchEvent uses to move each gesture onto the pager.
 */
package com.quavivan.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    boolean isScrolling = false;
    private ViewPager viewPager;
    private Point centerPoint = new Point();
    private Point lastTouchPoint = new Point();

    public PagerContainer(Context context) {
        super(context);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onFinishInflate() {
        try {
            // Uses the second child as the pager; if that fails, for instance because there is
            // only one child, the first child is used instead.
            viewPager = (ViewPager) getChildAt(1);
            viewPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            viewPager = (ViewPager) getChildAt(0);
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Redraws only while dragging or settling, so parts drawn outside the pager follow the
        // scroll.
        if (isScrolling) invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerPoint.x = w / 2;
        centerPoint.y = h / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.x = (int) event.getX();
            lastTouchPoint.y = (int) event.getY();
        }

        // Shifts the gesture so its down point lands on the centre. In a 1000x400 frame the centre
        // is (500, 200). A down at (100, 150) gives an offset of (400, 50), so a later move at
        // (80, 150) arrives at (480, 200).
        event.offsetLocation(centerPoint.x - lastTouchPoint.x, centerPoint.y - lastTouchPoint.y);
        return viewPager.dispatchTouchEvent(event);
    }
}
