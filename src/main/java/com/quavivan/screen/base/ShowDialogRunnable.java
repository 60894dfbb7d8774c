/*
 * Shows the update dialog held by a VersionCheckCallback; the callback posts it to the main-looper
 * handler.
 */
package com.quavivan.screen.base;

class ShowDialogRunnable implements Runnable {
    final VersionCheckCallback callback;

    ShowDialogRunnable(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.show();
    }
}
