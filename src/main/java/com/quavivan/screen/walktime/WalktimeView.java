/*
 * Callbacks from WalktimePresenter and WalktimeAdapter to the walk-time screen, added to the
 * loading, error and disposal methods that come from ScreenView.
 */
package com.quavivan.screen.walktime;

import app.model.PeriodSchedule;
import app.ui.view.ScreenView;

public interface WalktimeView extends ScreenView {
    void showWalktimes(PeriodSchedule walktime);
    void setOkResult();
    void openEditor(PeriodSchedule walktime, int period);
    /**
     * Receives a period number from the adapter (position + 1).
     */
    void removePeriod(int period);
    void setAddButtonVisible(boolean visible);
}
