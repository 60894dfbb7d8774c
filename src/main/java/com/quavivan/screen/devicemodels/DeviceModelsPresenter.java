/*
 * Holds no state: the view argument is dropped and start does nothing.
 */
package com.quavivan.screen.devicemodels;

public class DeviceModelsPresenter {
  public DeviceModelsPresenter(DeviceModelsView view) {
  }

  public void start() {

  }
}
