/*
 * A linear layout manager whose smooth scroll to a position runs a scroller that ends with the
 * target item aligned to the start edge when scrolling vertically.
 */
package com.quavivan.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    @Override
    public void smoothScrollToPosition(RecyclerView c, RecyclerView.State s, int pos) {
        SnappingScroller scroller = new SnappingScroller(c.getContext());
        scroller.setTargetPosition(pos);
        startSmoothScroll(scroller);
    }

    /**
     * Passes a null Context to LinearLayoutManager and is protected, so only subclasses and this
     * package can create it.
     */
    protected SnappingLinearLayoutManager() {
        super(null);
    }

    private class SnappingScroller extends LinearSmoothScroller {

        public SnappingScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction toward the target comes from the enclosing layout manager.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
