/*
 * Edits a watch's alarm clocks through AlarmsActivity and AlarmEditActivity, then checks the
 * strings the server stores and the list rows shown. The list is loaded for a new watch, one alarm
 * is edited in the separate editor, and the editor's result is passed back to the list by hand so
 * it reloads.
 */
package com.quavivan.settings;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quavivan.R;
import com.quavivan.screen.alarms.AlarmEditActivity;
import com.quavivan.screen.alarms.AlarmsActivity;

import org.junit.Test;

import app.model.AlarmSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Alarm clocks, saved as "HH:MM-enabled-mode[-days]" (days Sunday first). */
public class AlarmsTest extends SettingsTestBase {

    /**
     * The row's view holder is null until that position is laid out, so callers wait for it before
     * reading.
     */
    private static String text(RecyclerView rv, int pos, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void alarmIsEditedWithTimeAndDaysAndSwitchedOn() throws Exception {
        String watch = newWatch(false);
        AlarmsActivity list = start(AlarmsActivity.class, withChild(watch));
        RecyclerView rv = list.findViewById(R.id.rv);
        // Three rows exist once the loading dialog is gone and the list has been bound.
        waitFor(() -> dialog() == null && rv.findViewHolderForAdapterPosition(2) != null);   // loaded
        assertEquals("00:00", text(rv, 0, R.id.time));
        assertEquals(list.getString(R.string.alarm_title) + ". " + list.getString(R.string.alarm_once) + ".", text(rv, 0, R.id.period));

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent edit = nextStarted(list);
        AlarmEditActivity editor = start(AlarmEditActivity.class, edit);
        TimePicker picker = editor.findViewById(R.id.timePicker);
        picker.setCurrentHour(7);
        picker.setCurrentMinute(5);
        ((CheckBox) editor.findViewById(R.id.checkBox)).setChecked(true);   // every day
        editor.findViewById(R.id.tuesdayFrame).performClick();               // ... but Tuesday
        editor.findViewById(R.id.sundayFrame).performClick();                // ... and Sunday
        editor.findViewById(R.id.saveButton).performClick();
        waitFor(editor::isFinishing);
        AlarmSettings saved = api().getAlarmClock(watch).blockingFirst().getData();
        // Time 07:05, enabled 1, mode 3, then days Sunday first: Sunday 0, Monday 1, Tuesday 0,
        // Wednesday to Saturday 1.
        assertEquals("07:05-1-3-0101111", saved.getFirstAlarm());
        // The untouched second alarm keeps its default: off, mode 1, with no day part.
        assertEquals("00:00-0-1", saved.getSecondAlarm());

        // Robolectric does not deliver the editor's result on its own, so it is passed to the list
        // to trigger a reload.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitFor(() -> "07:05".equals(text(rv, 0, R.id.time)));
        String[] days = list.getResources().getStringArray(R.array.week_day_array);
        // Repeating days are listed from week_day_array by index, each followed by a period, with
        // the skipped days left out.
        assertEquals(list.getString(R.string.alarm_title) + ". " + days[0] + "." + days[2] + "." + days[3] + "." + days[4] + "." + days[5] + ".",
                text(rv, 0, R.id.period));

        ((Switch) rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch1)).performClick();
        // Switching the third alarm on saves it with enabled 1, and the first alarm keeps its
        // edit.
        waitFor(() -> "00:00-1-1".equals(api().getAlarmClock(watch).blockingFirst().getData().getThirdAlarm()));
        assertEquals("07:05-1-3-0101111", api().getAlarmClock(watch).blockingFirst().getData().getFirstAlarm());
    }
}
