/*
 * Robolectric tests of the health screen and its settings for a watch from newWatch. Step counts
 * come in through report. The tests then check the figures shown, the chart's point count for
 * week, year and month, the refresh that asks the watch for a heartbeat, and the steps switch. The
 * settings test picks values through each row's number-picker dialog and waits for the matching
 * "set" command and for the row text to change. The test server records every command sent to the
 * watch, and the tests wait on that record.
 */
package com.quavivan.watch;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.screen.health.HealthActivity;
import com.quavivan.screen.healthsettings.HealthSettingsActivity;

import org.junit.Test;
import lecho.lib.hellocharts.view.LineChartView;
import org.robolectric.shadows.ShadowDialog;

import app.model.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Health (the three periods, refresh, steps switch) and its settings. */
public class HealthTest extends WatchTestSupport {

    @Test
    public void stepsForThePeriodsRefreshAndStepsSwitch() throws Exception {
        Device watch = newWatch();
        report(watch.getUserId(), "steps", "count=1000");
        HealthActivity health = start(HealthActivity.class, withChild(watch));
        TextView steps = health.findViewById(R.id.steps), distance = health.findViewById(R.id.distance),
                calories = health.findViewById(R.id.callories);
        // 1000 steps of 35 cm: 0.35 km; 0.5 x 35 kg x 0.35 km = 6.125 kcal, shown rounded up.
        waitFor(() -> steps.getText().toString().equals("1000"));
        assertEquals("0.35", distance.getText().toString());
        assertEquals("6.13", calories.getText().toString());

        LineChartView chart = health.findViewById(R.id.steps_chart);
        // The screen opens on the week view: seven points.
        assertEquals(7, points(chart));
        health.findViewById(R.id.year).performClick();
        waitFor(() -> points(chart) == 12);
        health.findViewById(R.id.month).performClick();
        waitFor(() -> points(chart) == 30);
        // Index 29, the last of the month's 30 points, holds the count from the report above.
        assertEquals(1000f, chart.getLineChartData().getLines().get(0).getValues().get(29).getY(), 0f);
        report(watch.getUserId(), "steps", "count=1500");
        // Refresh asks the watch for a heartbeat and reloads, so the newer 1500 report shows.
        health.findViewById(R.id.refresh).performClick();
        waitFor(() -> steps.getText().toString().equals("1500"));
        assertTrue(server.commands(watch.getUserId()).contains("heartbeat"));

        Switch onOff = health.findViewById(R.id.switch1);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        waitFor(() -> server.commands(watch.getUserId()).contains("set steps_on=0"));
        // Turning steps off sends steps_on=0 to the watch and greys the step count with the hint
        // colour.
        waitFor(() -> steps.getCurrentTextColor() == health.getResources().getColor(R.color.textHint));
        assertTrue(!onOff.isChecked());
    }

    @Test
    public void weightAndStepLengthPickedInSettings() throws Exception {
        Device watch = newWatch();
        HealthSettingsActivity settings = start(HealthSettingsActivity.class, withChild(watch));
        RecyclerView rows = settings.findViewById(R.id.rv_settings);
        waitFor(() -> true);
        layout(rows);
        // Row 1 is weight and row 2 step length, as the "set" commands awaited below show.
        pick(rows, 1, 42);
        waitFor(() -> server.commands(watch.getUserId()).contains("set weight=42"));
        pick(rows, 2, 60);
        waitFor(() -> server.commands(watch.getUserId()).contains("set step_length=60"));
        // Layout is redone on each check because the rows are bound again once the new values
        // arrive.
        waitFor(() -> {
            layout(rows);
            return value(rows, 1).startsWith("42 ") && value(rows, 2).startsWith("60 ");
        });
        assertEquals(42, api().getHealthSettings(watch.getUserId()).blockingFirst().getData().getWeight());
    }

    private static int points(LineChartView chart) {
        return chart.getLineChartData().getLines().get(0).getValues().size();
    }

    private static void pick(RecyclerView rows, int row, int value) {
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first NumberPicker in the dialog's view tree gets the value before the positive
        // button confirms it.
        find(dialog.getWindow().getDecorView(), NumberPicker.class).setValue(value);
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String value(RecyclerView rows, int row) {
        return ((TextView) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.value)).getText().toString();
    }

    /**
     * Depth-first search that checks v itself before its children and returns the first match in
     * that order, or null if none matches.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
