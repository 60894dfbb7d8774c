/*
 * Receives grouped operators; its loading, error and disposal calls come from ScreenView.
 */
package com.quavivan.screen.operators;

import app.model.OperatorGroup;
import app.ui.view.ScreenView;

import java.util.List;

public interface OperatorsView extends ScreenView {

    void showOperators(List<OperatorGroup> collection);

}
