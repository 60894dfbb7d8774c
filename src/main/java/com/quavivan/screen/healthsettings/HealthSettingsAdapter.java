/*
 * Renders a fixed three-row list from a single UserProfile: position 0 is the walk-time row, 1 is
 * weight and 2 is step length. getItemViewType maps position 0 to type 1 and the rest to type 2,
 * and onCreateViewHolder inflates a WalktimeItem or ValueItem from that type, so the casts in
 * onBindViewHolder depend on this mapping staying intact. Row clicks forward to
 * HealthSettingsListener, with the edit calls passing the profile held at click time. setHealth
 * swaps the profile and redraws every row.
 */
package com.quavivan.screen.healthsettings;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;
import com.quavivan.screen.walktime.WalktimeItem;
import com.quavivan.screen.watchsettings.ValueItem;

import app.model.UserProfile;

public class HealthSettingsAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private HealthSettingsListener listener;
    private Context context;
    /**
     * Never null: it is dereferenced on every bind, so both the constructor and setHealth must
     * receive a real profile.
     */
    private UserProfile health;

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (position) {
            case 0:
                WalktimeItem walktimeItem = (WalktimeItem) holder;
                walktimeItem.setHidden(false);
                // Without walk-time data the value text is hidden rather than showing a count.
                if (health.getWalktime() != null) {
                    walktimeItem.getValue().setVisibility(View.VISIBLE);
                    // Only counts 1, 2 and 3 are labelled (singular for 1, plural otherwise); any
                    // other count leaves whatever text the view already holds.
                    switch (health.getWalktime().countPeriods()) {
                        case 1:
                            walktimeItem.getValue().setText("1 " + context.getResources().getString(R.string.health_period));
                            break;
                        case 2:
                            walktimeItem.getValue().setText("2 " + context.getResources().getString(R.string.health_periods));
                            break;
                        case 3:
                            walktimeItem.getValue().setText("3 " + context.getResources().getString(R.string.health_periods));
                            break;
                    }
                } else {
                    walktimeItem.getValue().setVisibility(View.GONE);
                }

                walktimeItem.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.openWalkTime();
                    }
                });
                break;
            case 1:
                // The cast holds because getItemViewType returns 2 for positions 1 and 2, which
                // inflates a ValueItem.
                ValueItem weight = (ValueItem) holder;
                weight.setContentHidden(false);
                weight.getTextView().setText(context.getString(R.string.health_weight));
                weight.getImageView().setImageResource(R.drawable.weight);
                weight.getValueText().setTextColor(context.getResources().getColor(R.color.textSecondary));
                // A weight of 0 or below is shown as 35 kg, matching the default the edit dialog
                // opens with; e.g. weight 72 shows "72" plus the kg label.
                if (health.getWeight() > 0) {
                    weight.getValueText().setText(String.valueOf(health.getWeight()) + " " + context.getResources().getString(R.string.health_kg));
                } else {
                    weight.getValueText().setText(String.valueOf(35) + " " + context.getResources().getString(R.string.health_kg));
                }
                weight.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // health here is the adapter's field read at click time, so a tap after
                        // setHealth passes the newest profile, not the one from this bind.
                        listener.editWeight(health);
                    }
                });
                break;
            case 2:
                ValueItem steps = (ValueItem) holder;
                steps.setContentHidden(false);
                steps.getTextView().setText(context.getString(R.string.health_steps));
                steps.getValueText().setTextColor(context.getResources().getColor(R.color.textSecondary));
                steps.getImageView().setImageResource(R.drawable.footstep);
                if (health.getStepLength() > 0) {
                    // The unit label is concatenated inside String.valueOf, which gives the same
                    // text as the weight row's form.
                    steps.getValueText().setText(String.valueOf(health.getStepLength() + " " + context.getResources().getString(R.string.health_sm)));
                } else {
                    steps.getValueText().setText(String.valueOf(35) + " " + context.getResources().getString(R.string.health_sm));
                }
                steps.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        listener.editStepLength(health);
                    }
                });
                break;
        }
    }

    /**
     * health must not be null, since every bind reads it.
     */
    public HealthSettingsAdapter(Context context, UserProfile health, HealthSettingsListener listener){
        this.context = context;
        this.health = health;
        this.listener = listener;
    }

    public void setHealth(UserProfile health){
        this.health = health;
        notifyDataSetChanged();
    }

    @Override public int getItemCount(){
        // The row count is fixed at three regardless of what the profile contains.
        return 3;
    }

    @Override public int getItemViewType(int position) {
        // Position 0 gets type 1 (walk-time layout); positions 1 and 2 get type 2 (value layout).
        if (position > 0)
            return 2;
        else
            return 1;
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_health_walktime, parent, false);
            return new WalktimeItem(context, view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_health_settings, parent, false);
            return new ValueItem(context, view);
        }
    }
}
