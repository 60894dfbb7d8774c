/*
 * Feeds a RecyclerView with a mixed event list: Visit items become place-visit rows and every
 * other item becomes an alert row. getItemViewType, onCreateViewHolder and onBindViewHolder each
 * make the same Visit test, so a holder is always cast to the type created for that item. Every
 * item that is not a Visit must therefore be a Position. setItems replaces the whole list and
 * redraws every row.
 */
package com.quavivan.screen.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;
import com.quavivan.screen.devices.DevicesAdapter;

import app.model.Device;
import app.model.Position;
import app.model.Visit;
import app.model.event.Event;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    private ArrayList<Event> items;
    private DevicesAdapter.AddressBinder addressBinder;


    /**
     * The context is used only to inflate row layouts, and the device argument is not stored.
     */
    public EventsAdapter(Context context, Device device, DevicesAdapter.AddressBinder addressBinder) {
        this.context = context;
        this.addressBinder = addressBinder;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // With 3 items, row 0 is first and row 2 is last; with 1 item, row 0 is both.
        boolean isFirst = (position == 0)
                , isLast = (items.size() == 0 || (items.size() > 0 && (items.size() - 1 == position)));

        if (items.get(position) instanceof Visit){
            Visit visit = (Visit)items.get(position);
            ((PlaceVisitViewHolder) holder).bind(visit, addressBinder, isFirst, isLast);
        } else{
            Position alert = (Position) items.get(position);
            ((AlertViewHolder) holder).bind(alert, addressBinder, isFirst, isLast);
        }

    }

    /**
     * The caller's list is kept by reference, not copied, so the fragment's later edits to it
     * appear once this is called again.
     */
    public void setItems(ArrayList<Event> events) {
        this.items = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 2 is a visit row, 3 an alert row
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof Visit) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

        // Type 2 gets the visit layout; any other type falls through to the alert layout.
        if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.item_visit_event, parent, false);
            return new PlaceVisitViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_alert_event, parent, false);
            return new AlertViewHolder(v);
        }



    }

}
