/*
 * Shows three fixed SOS rows backed by one SosSettings, mapping positions 0, 1 and 2 to the first,
 * second and third slot and to the keys "sos1", "sos2" and "sos3". Each row's view is tagged with
 * its key so the shared click listener can tell which slot was tapped. updateSosNumber and
 * findSosNumber use the same keys to write or read one slot. A slot counts as empty when it is
 * null or its phone is an empty string.
 */
package com.quavivan.screen.sos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;
import com.quavivan.screen.watchsettings.ValueItem;

import app.model.CenterPhone;
import app.model.SosSettings;
import app.util.PhoneFormatter;

public class SosNumberAdapter extends RecyclerView.Adapter<ValueItem> {

    /**
     * Replaced as a whole by setSosSettings and changed one slot at a time by updateSosNumber; it
     * must not be null when rows bind.
     */
    private SosSettings sosSettings;
    private Context context;
    private View.OnClickListener clickListener;

    public SosNumberAdapter(Context context, SosSettings sosSettings, View.OnClickListener clickListener) {
        this.sosSettings = sosSettings;
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setSosSettings(SosSettings sosSettings) {
        this.sosSettings = sosSettings;
        notifyDataSetChanged();
    }

    @Override
    public ValueItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_value, parent, false);
        return new ValueItem(context, view);
    }

    @Override
    public void onBindViewHolder(ValueItem holder, int position) {
        switch (position) {
            case 0:
                // The tag is the slot key that the click listener reads back to choose which slot
                // to edit.
                holder.getItemView().setTag("sos1");
                // The label is the key in upper case, here SOS1.
                holder.getTextView().setText("sos1".toUpperCase());
                // A null slot or empty phone shows the no-number text instead of passing an empty
                // value to the formatter.
                if (sosSettings.getFirstSos() == null || sosSettings.getFirstSos().getPhone().length() <= 0) {
                    holder.getValueText().setText(context.getResources().getString(R.string.watch_sos_no_number));
                } else {
                    holder.getValueText().setText(PhoneFormatter.formatPhone(sosSettings.getFirstSos().getPhone(), sosSettings.getFirstSos().getCountry()));
                }
                break;
            case 1:
                holder.getItemView().setTag("sos2");
                holder.getTextView().setText("sos2".toUpperCase());
                if (sosSettings.getSecondSos() == null || sosSettings.getSecondSos().getPhone().length() <= 0) {
                    holder.getValueText().setText(context.getResources().getString(R.string.watch_sos_no_number));
                } else {
                    holder.getValueText().setText(PhoneFormatter.formatPhone(sosSettings.getSecondSos().getPhone(), sosSettings.getSecondSos().getCountry()));
                }
                break;
            case 2:
                holder.getItemView().setTag("sos3");
                holder.getTextView().setText("sos3".toUpperCase());
                if (sosSettings.getThirdSos() == null || sosSettings.getThirdSos().getPhone().length() <= 0) {
                    holder.getValueText().setText(context.getResources().getString(R.string.watch_sos_no_number));
                } else {
                    holder.getValueText().setText(PhoneFormatter.formatPhone(sosSettings.getThirdSos().getPhone(), sosSettings.getThirdSos().getCountry()));
                }
                break;
        }
        // One listener serves every row; the tag set above is what tells the rows apart.
        holder.getItemView().setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        // Always three rows, one for each slot handled in onBindViewHolder.
        return 3;
    }

    /**
     * Writes the slot and redraws only its row: key "sos2" sets the second slot and notifies
     * position 1, and an unknown key changes nothing.
     */
    public void updateSosNumber(String key, CenterPhone centerPhone) {
        int position = 0;
        if (key.equals("sos1")) {
            sosSettings.setFirstSos(centerPhone);
            position = 0;
        } else if (key.equals("sos2")) {
            sosSettings.setSecondSos(centerPhone);
            position = 1;
        } else if (key.equals("sos3")) {
            sosSettings.setThirdSos(centerPhone);
            position = 2;
        } else {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the slot only when it holds a non-empty phone, so an empty or unknown slot yields
     * null and the caller sends no prefill model.
     */
    public CenterPhone findSosNumber(String key) {
        if (key.equals("sos1") && sosSettings.getFirstSos() != null && sosSettings.getFirstSos().getPhone().length() > 0) {
            return sosSettings.getFirstSos();
        } else if (key.equals("sos2") && sosSettings.getSecondSos() != null && sosSettings.getSecondSos().getPhone().length() > 0) {
            return sosSettings.getSecondSos();
        } else if (key.equals("sos3") && sosSettings.getThirdSos() != null && sosSettings.getThirdSos().getPhone().length() > 0) {
            return sosSettings.getThirdSos();
        }
        return null;
    }

}
