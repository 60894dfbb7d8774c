package com.quavivan.screen.walktime;

import app.model.PeriodSchedule;
import app.ui.view.ScreenView;

/**
 * Period numbers passed through this interface are 1-based (1 to 3).
 */
public interface WalktimeView extends ScreenView {
    void showWalktimes(PeriodSchedule walktime);
    void finishWithResult();
    void openEditor(PeriodSchedule walktime, int period);
    /**
     * Receives a period number from the adapter (position + 1), despite the parameter name.
     */
    void removePeriod(int position);
    void setAddButtonVisible(boolean visible);
}
