package app.ui.view;

import android.view.View;

import common.data.model.ScreenResult;

public interface ScreenView {

    void showLoading();

    void hideLoading();

    void showActionButton(int text, int icon, View.OnClickListener listener);

    void showResult(ScreenResult result);

    void showError(Throwable error);

    void showMessage(int text);

}
