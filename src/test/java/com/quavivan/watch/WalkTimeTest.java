/*
 * Robolectric tests of the walk-time screens, which are reached from health settings. Each test
 * drives the screens as a user would, then reads the stored schedule back through the API to check
 * what was saved. A schedule holds three period slots as "HH:mm-HH:mm" text, with an empty string
 * for an unused slot. setTime confirms a time picker that a click has opened. The last test
 * rebuilds the edit screen while a picker is open.
 */
package com.quavivan.watch;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.healthsettings.HealthSettingsActivity;
import com.quavivan.screen.walktime.WalkTimeAcitivity;
import com.quavivan.screen.walktimeedit.WalkTimeEditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.model.Device;
import app.model.PeriodSchedule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Walk time: list, edit with the time pickers, save; removing a period. */
public class WalkTimeTest extends WatchTestSupport {

    @Test
    public void addASecondPeriodWithThePickers() throws Exception {
        Device watch = newWatch();
        HealthSettingsActivity settings = start(HealthSettingsActivity.class, withChild(watch));
        RecyclerView rows = settings.findViewById(R.id.rv_settings);
        // Row 0 fills in asynchronously, so each poll lays the list out again before reading it.
        // The value starting with "1 " matches the single period a new watch has.
        waitFor(() -> {
            layout(rows);
            return ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.value)).getText().toString().startsWith("1 ");
        });
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click queues the walk-time screen's intent, and that screen is started by hand
        // from it.
        WalkTimeAcitivity walk = start(WalkTimeAcitivity.class, nextStarted(settings));
        RecyclerView list = walk.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        walk.findViewById(R.id.addWalktime).performClick();
        Intent editIntent = nextStarted(walk);
        WalkTimeEditActivity edit = start(WalkTimeEditActivity.class, editIntent);
        TextView startText = edit.findViewById(R.id.startText), endText = edit.findViewById(R.id.endText);
        // A new period opens on the whole day, from 00:00 to 23:59.
        assertEquals("00:00", startText.getText().toString());
        assertEquals("23:59", endText.getText().toString());
        edit.findViewById(R.id.start).performClick();
        // The start click opened a TimePickerDialog; setTime sets it to 15:05 and confirms it.
        setTime(15, 5);
        assertEquals("15:05", startText.getText().toString());
        // An end before the start is raised to the start.
        edit.findViewById(R.id.end).performClick();
        setTime(14, 0);
        assertEquals("15:05", endText.getText().toString());
        edit.findViewById(R.id.saveButton).performClick();
        // The read below counts on the save being done by the time the edit screen is finishing.
        waitFor(edit::isFinishing);

        PeriodSchedule saved = api().getWalkTimes(watch.getUserId()).blockingFirst().getData();
        assertEquals("00:00-23:59", saved.getFirstPeriod());
        // The trace is: start 15:05, end 14:00 raised to 15:05, giving "15:05-15:05". It went into
        // the first free slot, after the default "00:00-23:59", and the third slot stays empty.
        assertEquals("15:05-15:05", saved.getSecondPeriod());
        assertEquals("", saved.getThirdPeriod());
        // The edit screen's RESULT_OK is handed to the walk-time screen by hand, and the test then
        // expects that screen to show two rows.
        shadowOf(walk).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void removingTheSecondPeriodMovesTheThirdUp() throws Exception {
        Device watch = newWatch();
        // Three periods are stored straight through the API, so the list opens with three rows.
        api().setWalkTimes(watch.getUserId(), "08:00-09:00", "10:00-11:00", "12:00-13:00").blockingFirst();
        Intent intent = withChild(watch);
        WalkTimeAcitivity walk = start(WalkTimeAcitivity.class, intent);
        RecyclerView list = walk.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layout(list);
        // Row 1 is "10:00-11:00". Removing it must shift "12:00-13:00" into the second slot and
        // leave the third slot empty.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.remove).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        PeriodSchedule saved = api().getWalkTimes(watch.getUserId()).blockingFirst().getData();
        assertEquals("12:00-13:00", saved.getSecondPeriod());
        assertEquals("", saved.getThirdPeriod());
    }

    @Test
    public void anOpenPickerOutlivesARotation() throws Exception {
        Device watch = newWatch();
        // The edit screen is built directly with the extras it reads: the watch id, slot index 1
        // and the watch's current schedule.
        Intent intent = new Intent().putExtra("child", watch.getUserId()).putExtra("index", 1)
                .putExtra("walktime", api().getWalkTimes(watch.getUserId()).blockingFirst().getData());
        // setup() takes the activity through create, start and resume, so its views exist for the
        // click.
        ActivityController<WalkTimeEditActivity> edit = Robolectric.buildActivity(WalkTimeEditActivity.class, intent).setup();
        edit.get().findViewById(R.id.start).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        // recreate() replaces the activity as a rotation would. The picker was never confirmed, so
        // the start text of the new activity must still read 00:00.
        edit.recreate();
        waitFor(() -> true);
        assertEquals("00:00", ((TextView) edit.get().findViewById(R.id.startText)).getText().toString());
        // The recreated activity is taken down so that it and its dialog do not outlive the test.
        edit.pause().stop().destroy();
    }

    /**
     * Finishes a time picker that a click has just opened. It waits for the latest dialog to be a
     * TimePickerDialog that is showing, sets the hour and minute, and presses the positive button,
     * which hands the time to the screen.
     */
    private static void setTime(int hour, int minute) throws Exception {
        // The isShowing check keeps a picker from an earlier click, or one not shown yet, from
        // being used.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }
}
