/*
 * Screen contract for health stats: show a period's stats, show or hide the refresh icon, and set
 * the tracking switch without user input.
 */
package com.quavivan.screen.health;

import app.model.DailyStats;

import app.ui.view.ScreenView;

public interface HealthView extends ScreenView {

    void showStats(DailyStats stats, int period);

    void setRefreshVisible(boolean visible);

    void setActivitySwitchChecked(boolean checked);
}
