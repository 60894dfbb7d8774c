/*
 * Calls the walk-time presenter makes into its screen: set the two time texts, show a picker,
 * toggle the clear button and close with a result. `showLoading`, `showError` and
 * `disposeOnDestroy` are inherited from `ScreenView`.
 */
package com.quavivan.screen.walktimeedit;

import app.ui.view.ScreenView;

public interface WalkTimeEditView extends ScreenView {

    void finishWithResult();

    void showEndTimePicker(WalkTimePresenter.TimePickerFragment fragment);

    void setStartText(String startText);

    void showStartTimePicker(WalkTimePresenter.TimePickerFragment fragment);

    void setEndText(String endText);

    void setClearButtonVisible(boolean visible);
}
