/*
 * A GridLayoutManager that reports no support for predictive item animations, so RecyclerView
 * skips them. It offers only the four-argument XML constructor.
 */
package com.quavivan.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class NpaGridLayoutManager extends GridLayoutManager {
    public NpaGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * Disable predictive item animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
