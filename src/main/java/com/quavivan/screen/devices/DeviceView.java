/*
 * Lists what the device screen must offer DevicePresenter: panel, overlay and loading toggles, map
 * and position drawing, page and card updates, dialogs, and navigation to other screens. The
 * presenter calls these from its request callbacks and timers, and reads the detail listener back
 * through getDetailListener.
 */
package com.quavivan.screen.devices;

import app.model.Device;
import app.model.Position;
import app.ui.view.ScreenView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Screen contract used by DevicePresenter. Every request and timer handle the presenter creates is
 * passed to disposeOnDestroy.
 */
public interface DeviceView extends ScreenView {
    void hideOverlays();

    void showLoadError();

    void showPositionsPanel();

    void showLocationRequestDialog();

    void hidePositionsPanel();

    void hideTapView();

    /**
     * The presenter also uses this as the non-progress state in setProgressVisible.
     */
    void showEmptyView();

    void hideLoading();

    void toggleCards();

    void showProgress();

    void setDetailListener(DetailDeviceItem.DetailDeviceItemListener listener);

    void showDetail(Device device, boolean isOwn, DetailDeviceItem.DetailDeviceItemListener listener);

    @Override
    void disposeOnDestroy(Disposable disposable);

    void showDevices(ArrayList<Device> list);

    /**
     * preserveScroll is true only when the presenter re-renders the device it showed last;
     * wearable comes from Device.isWearable.
     */
    void showPositions(ArrayList<Position> positions, boolean preserveScroll, boolean wearable);

    void openChat(Device device);

    void updateDetail(Device device, boolean isOwn, DetailDeviceItem.DetailDeviceItemListener listener);

    void showCoordinates(Double latitude, Double longitude);

    void showPlaces();

    void showRefreshing();

    void hideRefreshing();

    /**
     * The presenter passes true at init, on the page after the last device, and when a last alarm
     * or the tap hint flag is present.
     */
    void setMapPadding(boolean tall);

    void openHistory(Device device);

    void openListenManual(Device device);

    void openFlowers(Device device);

    void showInfo();

    void showListenSuccess(String phone);

    /**
     * Called after list changes and id lookups, with currentIndex, 0 or the matched index.
     */
    void selectPage(int index);

    void updateCard(Device device);

    void showListenDialog(Device device);

    void dial(String phone);

    void showTapHint(Device device);

    void showAddDeviceChoice();

    void showTapView(Device device);

    void showAlarmOnMap(Device device);

    void openSettings(Device device);

    DetailDeviceItem.DetailDeviceItemListener getDetailListener();

    void showDeviceNotFound();

    void showPageCount();
}
