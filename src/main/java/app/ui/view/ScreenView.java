/*
 * Contract for a screen that shows and hides loading, shows alerts with a click listener, errors
 * and messages, and disposes Rx subscriptions when destroyed.
 */
package app.ui.view;

import android.view.View;

import io.reactivex.disposables.Disposable;

public interface ScreenView {

    void showLoading();

    void hideLoading();

    void showAlert(int title, int message, View.OnClickListener listener);

    void disposeOnDestroy(Disposable disposable);

    void showError(Throwable error);

    void showMessage(int text);

}
