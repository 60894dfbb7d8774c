package com.quavivan.tracker.util;

/**
 * EventBus event: the stored tracking mode (KeyValueStorage.getTrackingMode) has changed.
 */
public class TrackingModeChangedEvent {
}
