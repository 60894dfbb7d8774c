/*
 * Shows one row per stored walk-time period from the PeriodSchedule passed to setData. Each row
 * binds a fixed label and the period's two times. Taps go back to the WalktimeView as 1-based
 * period numbers: the remove link calls removePeriod, and the row itself calls openEditor with the
 * whole schedule.
 */
package com.quavivan.screen.walktime;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

import app.model.PeriodSchedule;

public class WalktimeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private WalktimeView listener;
    private PeriodSchedule walktimes;
    private Context context;

    public WalktimeAdapter(Context context, WalktimeView listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        WalktimeHolder holder = (WalktimeHolder) baseViewHolder;
        // Position n maps to period n + 1. getPeriodTime(period, true) fills the first value and
        // getPeriodTime(period, false) the second. Period 1's remove link is hidden, so that
        // period cannot be removed from this list.
        switch (position) {
            case 0:
                holder.getTextView().setText(context.getResources().getString(R.string.walktime_period1));
                holder.getRemove().setVisibility(View.GONE);
                holder.getFirstValue().setText(walktimes.getPeriodTime(1, true));
                holder.getSecondValue().setText(walktimes.getPeriodTime(1, false));
                break;
            case 1:
                holder.getTextView().setText(context.getResources().getString(R.string.walktime_period2));
                holder.getRemove().setVisibility(View.VISIBLE);
                holder.getFirstValue().setText(walktimes.getPeriodTime(2, true));
                holder.getSecondValue().setText(walktimes.getPeriodTime(2, false));
                break;
            case 2:
                holder.getTextView().setText(context.getResources().getString(R.string.walktime_period3));
                holder.getRemove().setVisibility(View.VISIBLE);
                holder.getFirstValue().setText(walktimes.getPeriodTime(3, true));
                holder.getSecondValue().setText(walktimes.getPeriodTime(3, false));
                break;
        }

        holder.getRemove().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.removePeriod(position + 1);
            }
        });

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.openEditor(walktimes, position + 1);
            }
        });
    }

    /**
     * Replacing the whole schedule and calling notifyDataSetChanged redraws every row, since no
     * per-item change is tracked.
     */
    public void setData(PeriodSchedule walktimes) {
        this.walktimes = walktimes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before any data arrives the list is empty. After that, the row count equals the
        // schedule's period count.
        return walktimes == null ? 0 : walktimes.countPeriods();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_walktime, viewGroup, false);
        return new WalktimeHolder(context, row);
    }
}
