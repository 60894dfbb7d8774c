/*
 * Shows the three alarm slots of one AlarmSettings as a fixed list of three rows, with rows 0, 1
 * and 2 mapped to the first, second and third alarm. Row taps and switch changes are not handled
 * here. They go to the AlarmCallback, with the row position as the slot index. setAlarm swaps in
 * new settings and rebinds every row, and getAlarm lets the callback read the untouched slots when
 * it saves one.
 */
package com.quavivan.screen.alarms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.quavivan.R;

import app.listener.AlarmCallback;
import app.model.AlarmSettings;
import app.model.Schedule;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmViewHolder> {

    private Context context;
    private AlarmCallback listener;
    private AlarmSettings alarm;

    public AlarmAdapter(Context context, AlarmSettings alarm, AlarmCallback listener) {
        this.alarm = alarm;
        this.context = context;
        this.listener = listener;
    }

    public AlarmSettings getAlarm() {
        return alarm;
    }

    @Override
    public void onBindViewHolder(final AlarmViewHolder holder, final int position) {

        // Clear the old listener first, because this holder may be recycled. Otherwise anything
        // bind does to the switch could fire a listener from an earlier binding and save a slot
        // nobody touched.
        holder.getSwitch().setOnCheckedChangeListener(null);
        final String value;
        // Only positions 0 to 2 can occur, since getItemCount is fixed at 3.
        switch (position) {
            case 2:
                holder.getView().setTag("alarm3");
                value = alarm.getThirdAlarm();
                holder.bind(value);
                break;
            case 1:
                holder.getView().setTag("alarm2");
                value = alarm.getSecondAlarm();
                holder.bind(value);
                break;
            case 0:
                holder.getView().setTag("alarm1");
                value = alarm.getFirstAlarm();
                holder.bind(value);
                break;
        }

        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap goes to onAlarmClick with the slot index, which opens the edit
                // screen in AlarmsActivity.
                listener.onAlarmClick(position);
            }
        });

        holder.getSwitch().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Builds a Schedule from this slot's current string and sets its enabled flag to
                // the new switch state. The resulting value goes to onAlarmSet, which opens the
                // editor instead of saving when that value is null.
                final Schedule schedule = new Schedule(alarm.getAlarm(position));
                schedule.setEnabled(isChecked);
                listener.onAlarmSet(position, schedule.getValue());
            }
        });

    }

    public void setAlarm(AlarmSettings alarm) {
        this.alarm = alarm;
        // A full refresh, because one settings object feeds all three rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always three rows, one per alarm slot, matching the three switch cases above.
        return 3;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_alarm, parent, false);
        return new AlarmViewHolder(context, itemView);
    }
}
