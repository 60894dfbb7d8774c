/*
 * Feeds a row of fixed-width device cards followed by one add-device card. The constructor derives
 * the margins from the screen width once. onBindViewHolder applies them by position so that the
 * first and last cards can sit centred. It binds device cards through DeviceItem with the shared
 * listener and AddressBinder and wires the add card to onAddDeviceClick. setDevices and
 * replaceDevice change the list and notify the RecyclerView.
 */
package com.quavivan.screen.devices;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivan.R;

import app.model.Device;

import java.util.ArrayList;

/**
 * Cards for each device followed by one trailing add-device card, so an empty list still shows the
 * add card at position 0.
 */
public class DevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    // Adapter's data source
    private ArrayList<Device> devices;
    /**
     * Half of ui_margin on each side of neighbouring cards adds up to one full margin between
     * them.
     */
    private int halfMargin = 0;
    /**
     * The first card's left margin and the add card's right margin: half the screen width left
     * over beside one card.
     */
    private int sideMargin = 0;
    /**
     * Used as the top margin of every card.
     */
    private int horizontalMargin = 0;
    // Device click listener
    private DeviceActionListener listener;
    /**
     * Handed to every DeviceItem, which passes it coordinates and the TextView that should show
     * them as text.
     */
    private AddressBinder addressBinder;
    private LayoutInflater inflater;

    public DevicesAdapter(Context context, DeviceActionListener actionListener, AddressBinder addressBinder) {
        devices = new ArrayList<>();
        listener = actionListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addressBinder = addressBinder;
        // Screen size and card width are read once, so the margins keep the values of the display
        // at construction time.
        int cardWidth = context.getResources().getDimensionPixelSize(R.dimen.child_card_width);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // If the card is wider than the screen, w is negative and so is sideMargin.
        float w = size.x - cardWidth;
        // Centres a card on screen: 1080 px wide with 800 px cards gives (1080 - 800) / 2 = 140.
        float div = w/2;
        // Integer division: a ui_margin of 9 px gives 4 on each side.
        halfMargin = context.getResources().getDimensionPixelSize(R.dimen.ui_margin)/2;
        // The cast truncates: a leftover of 141 px gives 70.5, stored as 70.
        sideMargin = (int) div;
        horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    /**
     * Identity mapping. The add card is last, so device indices equal adapter positions.
     */
    public int positionOf(int p){
        return p;
    }

    /**
     * Matches by equals and replaces every matching entry in place; with no match nothing changes.
     * set is not a structural change, so the loop stays valid.
     */
    public void replaceDevice(Device device){
        for (Device p:devices) {
            if(p.equals(device)){
                int i = devices.indexOf(p);
                devices.set(i, device);
                // notifyItemChanged rebinds only that card, so the rest of the row keeps its views
                // and scroll.
                notifyItemChanged(i);
            }
        }
    }

    public void setDevices(ArrayList<Device> devices) {
        // Keeps the caller's list rather than a copy and redraws every item.
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra item is the add-device card.
        return devices.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add card at the last position; all others are device cards (type 0).
        if(position == devices.size()) return 1;
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        // Type 0 comes from getItemViewType for device positions. Any other type builds the add
        // card.
        if(viewType == 0){
            View itemView = inflater.inflate(R.layout.item_device, p, false);
            return new DeviceItem(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_add_device, p, false);
            return new AddDeviceViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType() == 1){
            // The card width is read again from resources on every bind. Only the margins are
            // cached.
            int w = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.child_card_width);
            final LinearLayout.LayoutParams cardLayoutParams
                    = new LinearLayout.LayoutParams(
                    w,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // sideMargin on the right lets the last card be snapped to the centre. sideMargin on
            // the left does the same for the first.
            if(position == 0){
                cardLayoutParams.setMargins(
                        sideMargin,
                        horizontalMargin,
                        sideMargin, 0);
            } else {
                // After a device card, its left halfMargin meets the previous card's right
                // halfMargin.
                cardLayoutParams.setMargins(
                        halfMargin,
                        horizontalMargin,
                        sideMargin, 0);
            }

            holder.itemView.setLayoutParams(cardLayoutParams);
            // A new lambda on every bind replaces the click listener the recycled view had before.
            holder.itemView.setOnClickListener(e -> listener.onAddDeviceClick());
        } else {
            int w = holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.child_card_width);
            final LinearLayout.LayoutParams cardLayoutParams
                    = new LinearLayout.LayoutParams(
                    w,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first device card gets sideMargin on the left so it can centre; the rest use
            // halfMargin on both sides.
            if(position == 0){
                // The first device card gets sideMargin on the left and halfMargin on the right,
                // where the next card's halfMargin adds to it.
                cardLayoutParams.setMargins(
                        sideMargin,
                        horizontalMargin,
                        halfMargin, 0);
            } else {
                cardLayoutParams.setMargins(
                        halfMargin,
                        horizontalMargin,
                        halfMargin, 0);
            }
            holder.itemView.setLayoutParams(cardLayoutParams);
            DeviceItem deviceItem = (DeviceItem) holder;
            // positionOf returns the position unchanged, so the card at position i shows
            // devices.get(i).
            deviceItem.bind(devices.get(positionOf(position)), listener, addressBinder);
        }
    }


    // Callbacks for clicks on the device cards and the add-device card
    public interface DeviceActionListener {
        void onCloseAlarmClick(Device child);
        void onAddDeviceClick();
        void onAlarmClick(Device child);
        void onDeviceClick(Device child);
    }

    /**
     * The host supplies this, so it decides how a latitude and longitude become text in the given
     * view.
     */
    public interface AddressBinder {
        void bindAddress(double lat, double lon, TextView textView);
    }

    /**
     * Holds no views: the add card's click listener is set on itemView in onBindViewHolder.
     */
    class AddDeviceViewHolder extends RecyclerView.ViewHolder{

        public AddDeviceViewHolder(View itemView) {
            super(itemView);
        }
    }
}
