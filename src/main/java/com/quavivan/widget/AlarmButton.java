/*
 * Builds a frame whose whole content comes from the item_alarm_button layout. Each of the four
 * constructors chains to the matching FrameLayout constructor and then calls initView, so the
 * layout is inflated once whether the view is made in code or from XML.
 */
package com.quavivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavivan.R;

public class AlarmButton extends FrameLayout {

    public AlarmButton(Context context) {
        super(context);
        initView(context);
    }

    public AlarmButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlarmButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AlarmButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attachToRoot true adds the inflated views as children of this frame.
        inflater.inflate(R.layout.item_alarm_button, this, true);
    }
}
