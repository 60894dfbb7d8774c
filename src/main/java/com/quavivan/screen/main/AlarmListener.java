/*
 * Single callback, fired when the alarm countdown ends or send is pressed.
 */
package com.quavivan.screen.main;

public interface AlarmListener {
    void onAlarmConfirmed();
}
