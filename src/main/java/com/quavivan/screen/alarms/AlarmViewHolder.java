/*
 * Shows one alarm slot string in a list row: a time, a line describing how the alarm repeats, and
 * an on/off switch. bind parses the string into a Schedule and fills all three views from it.
 * getSwitch and getView expose the switch and the row view to whoever owns the holder.
 */
package com.quavivan.screen.alarms;

import android.content.Context;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import app.model.Schedule;
import com.quavivan.screen.base.BaseViewHolder;

public class AlarmViewHolder extends BaseViewHolder {

    @BindView(R.id.time)
    TextView mTextView;
    @BindView(R.id.period)
    TextView mValueText;
    @BindView(R.id.switch1)
    Switch mSwitch;

    private Context context;
    private View view;

    public AlarmViewHolder(Context context, View itemView) {
        super(itemView);
        view = itemView;
        this.context = context;
        ButterKnife.bind(this, view);
    }

    public Switch getSwitch() {
        return mSwitch;
    }

    /**
     * An empty schedule shows 00:00, the title alone and the switch off, all in the secondary
     * colour, and returns early. Otherwise the enabled flag sets the switch and picks the primary
     * or secondary colour for both texts.
     */
    public void bind(final String value) {
        String content = context.getString(R.string.alarm_title) + ". ";
        final Schedule schedule = new Schedule(value);

        if (schedule.isNull()) {
            mTextView.setText("00:00");
            mTextView.setTextColor(context.getResources().getColor(R.color.textSecondary));
            mValueText.setText(content);
            mValueText.setTextColor(context.getResources().getColor(R.color.textSecondary));
            mSwitch.setChecked(false);

            return;
        }

        if (schedule.isEnabled()) {
            mSwitch.setChecked(true);
            mTextView.setTextColor(context.getResources().getColor(R.color.textPrimary));
            mValueText.setTextColor(context.getResources().getColor(R.color.textPrimary));
        } else {
            mSwitch.setChecked(false);
            mTextView.setTextColor(context.getResources().getColor(R.color.textSecondary));
            mValueText.setTextColor(context.getResources().getColor(R.color.textSecondary));
        }

        mTextView.setText(schedule.getTime());

        StringBuilder contentBuilder;
        // Modes "1" and "2" append a fixed word. Mode "3" lists the selected days. Any other mode
        // leaves mValueText as it was.
        switch (schedule.getMode()) {
            case "1": //ONCE
                mValueText.setText(new StringBuilder()
                        .append(content)
                        .append(context.getString(R.string.alarm_once))
                        .append(".")
                        .toString());
                break;

            case "2": //EVERY
                mValueText.setText(new StringBuilder()
                        .append(content)
                        .append(context.getString(R.string.alarm_every_day))
                        .append(".")
                        .toString());
                break;

            case "3":
                contentBuilder = new StringBuilder();
                String[] weekDays = context.getResources().getStringArray(R.array.week_day_array);
                String[] days = schedule.getDays();

                // Day names start on Monday, the schedule's days on Sunday
                for (int i = 0; i < days.length; i++) {
                    // Trace: i = 0 tests days[1] and appends weekDays[0], which is Monday; i = 6
                    // tests days[0] and appends Sunday. Each selected name is followed by a full
                    // stop.
                    if (days[(i + 1) % 7].equals("1")) {
                        contentBuilder.append(weekDays[i] + ".");
                    }
                }
                mValueText.setText(content + contentBuilder.toString());
                break;
            default:
                break;
        }
    }

    public View getView() {
        return view;
    }
}
