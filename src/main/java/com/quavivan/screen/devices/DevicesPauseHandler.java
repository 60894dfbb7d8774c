/*
 * Sends the fixed event name "devices pause" through EventPoster.reportEvent each time it is
 * called.
 */
package com.quavivan.screen.devices;

import app.util.EventPoster;

/**
 * Called by DevicesMapFragment.onPause after the map has been paused. It holds no state of its
 * own; it only records that the devices screen went to the background.
 */
public class DevicesPauseHandler {

    public static void handlePause() {
        EventPoster.reportEvent("devices pause");
    }
}
