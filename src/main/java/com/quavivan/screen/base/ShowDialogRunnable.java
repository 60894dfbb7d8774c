package com.quavivan.screen.base;

/**
 * Posted through the main-looper handler so the dialog is shown on the UI thread.
 */
class ShowDialogRunnable implements Runnable {
    final VersionCheckCallback outer;

    ShowDialogRunnable(VersionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.dialog.show();
    }
}
