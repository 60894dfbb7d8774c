/*
 * Holds no state: the constructor takes a boolean and discards it.
 */
package com.quavivan.tracker.util;

public class TrackerFlag {
    public TrackerFlag(boolean b) {
    }
}
