/*
 * Callbacks the observer-code presenter makes into its screen to copy and show the code.
 */
package com.quavivan.screen.observer_code;

import app.model.ActivationCode;
import app.ui.view.ScreenView;

public interface ObserverCodeView extends ScreenView {
    void copyCode();
    void showCode(ActivationCode code);
}
