package app.listener;

/**
 * Implementers must supply every method, even unused ones, because none has a default body.
 */
public interface ControlListener {
    void onRetry();

    void remove();

    boolean isSelected();

    void onResult(String name, String number);

    void onNotify(boolean notify);

    void onZoom(boolean zoom);

    void onHideAll();

    void onOpen();

    void onYes(boolean del);

    void onCancel();

    void onMute();

    void onCheck(boolean onResume);

    void onEdit();

    void onDisplay(boolean b);

    void onNext();

    void onLock(boolean lock);

    void onKeep();

    void onPushNotificationChanged(boolean enabled);

    void onObserversClick();

    void onHide();

    void onFinished();

    void onNone();

    void onGone();
}
