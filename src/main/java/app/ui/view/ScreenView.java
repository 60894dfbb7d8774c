package app.ui.view;

import android.view.View;

import io.reactivex.disposables.Disposable;

public interface ScreenView {

    void showLoading();

    void hideLoading();

    void showActionButton(int text, int icon, View.OnClickListener listener);

    void showResult(Disposable result);

    void showError(Throwable error);

    void showMessage(int text);

}
