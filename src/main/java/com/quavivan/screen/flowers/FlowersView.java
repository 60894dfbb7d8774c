/*
 * Screen contract for the flower count: show a count, and react when a send succeeds.
 */
package com.quavivan.screen.flowers;

import app.ui.view.ScreenView;

public interface FlowersView extends ScreenView {

    void showProgress(int progress);

    void showSuccess();
}
