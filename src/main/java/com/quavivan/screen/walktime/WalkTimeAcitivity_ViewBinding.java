/*
 * Connects WalkTimeAcitivity's list, swipe container and add button fields to views in its layout,
 * and routes add-button clicks to addPeriod. The button is looked up once and used both for the
 * field cast and for the click listener.
 */
package com.quavivan.screen.walktime;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;

public class WalkTimeAcitivity_ViewBinding implements Unbinder {
    public WalkTimeAcitivity_ViewBinding(WalkTimeAcitivity target, View source) {
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.addWalktime, "field 'mFloatingActionButton' and method 'addPeriod'");
        target.mFloatingActionButton = Utils.castView(view, R.id.addWalktime, "field 'mFloatingActionButton'", FloatingActionButton.class);
        // The debouncing listener filters rapid repeat taps, which helps keep a quick double tap
        // from opening the editor twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.addPeriod();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
