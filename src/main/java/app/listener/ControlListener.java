/*
 * Callbacks from a device control screen to its host: clicks on its entries, switch changes
 * carrying the new boolean, a copy-text request, a balance load and one query, isOwnDevice.
 */
package app.listener;

public interface ControlListener {
    void onCanAddClick();

    void onRemoveClick();

    boolean isOwnDevice();

    /**
     * Carries the text to copy together with a separate message string.
     */
    void onCopyText(String text, String message);

    void onCanAddChanged(boolean canAdd);

    void onBluetoothChanged(boolean enabled);

    void onIntervalClick();

    void onNameClick();

    void onLbsChanged(boolean enabled);

    void onContactsClick();

    void onSoundTypeClick();

    void onHandOffNotificationChanged(boolean enabled);

    void onAlarmsClick();

    void onLowBatterySmsChanged(boolean enabled);

    void onTimeClick();

    void onSosSmsChanged(boolean enabled);

    void onSosClick();

    void onPushNotificationChanged(boolean enabled);

    void onObserversClick();

    void loadBalance();

    void onPowerOffClick();

    void onCenterPhoneClick();

    void onPhoneClick();
}
