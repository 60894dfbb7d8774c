/*
 * Interface with no methods for the device models screen.
 */
package com.quavivan.screen.devicemodels;

public interface DeviceModelsView {
}
