/*
 * Callbacks for TrackerDialog's two buttons: open settings, or dismiss the hint.
 */
package com.quavivan.screen.main;

public interface TrackerListener {
    /**
     * Open settings fragment
     */
    void openSettings();


    void closeTracker();
}
