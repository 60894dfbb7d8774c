/*
 * Assigns the fragment's recycler view and no-data label by resource id when ButterKnife.bind runs
 * in onCreateView. A view that is absent or of another type makes the lookup fail, naming the
 * field. unbind clears nothing.
 */
package com.quavivan.screen.events;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class EventsFragment_ViewBinding implements Unbinder {
    public EventsFragment_ViewBinding(EventsFragment target, View source) {
        target.mEventsRecyclerView = Utils.findRequiredViewAsType(source, R.id.eventsRecyclerView, "field 'mEventsRecyclerView'", RecyclerView.class);
        target.mNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoData'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
