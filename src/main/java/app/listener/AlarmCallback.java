/*
 * Callbacks for alarms addressed by index: one carries the new alarm string, the other a click.
 */
package app.listener;

public interface AlarmCallback {

    void onAlarmSet(int alarmIndex, String alarm);

    void onAlarmClick(int alarmIndex);
}
