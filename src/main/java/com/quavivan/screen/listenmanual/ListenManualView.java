package com.quavivan.screen.listenmanual;

import app.ui.view.ScreenView;

public interface ListenManualView extends ScreenView {

    void showSuccess(String phone);
}
