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
    void hideProgress();

    void showLoadError();

    void showDeviceList();

    void showAddDeviceView();

    void hideEmptyView();

    void showContent();

    void showEmptyView();

    void hideLoading();

    void hideContent();

    void showProgress();

    void setDetailItem(DetailDeviceItem.DetailDeviceItemListener listener);

    void showDevice(Device cityList, boolean cityInfo, DetailDeviceItem.DetailDeviceItemListener listener);

    @Override
    void disposeOnDestroy(Disposable disposable);

    void saveLocations(ArrayList<Device> list);

    /**
     * The second argument is true only when updateDevice redraws the last shown device. All other
     * callers pass false.
     */
    void showPages(ArrayList<Position> list, boolean show, boolean isGeoAllowed);

    void showDeviceLocation(Device device);

    void showDeviceInfo(Device cities, boolean showStatusDevice, DetailDeviceItem.DetailDeviceItemListener l);

    void showCoordinates(Double latitude, Double longitude);

    void getMapType();

    void showRefreshing();

    void hideRefreshing();

    void setActionsEnabled(boolean enabled);

    void callDevice(Device device);

    void sendMessage(Device device);

    void showMenu(Device device);

    void showInfo();

    void showPhone(String phone);

    /**
     * Selects a page on screen. The presenter updates currentIndex itself beforehand where needed.
     */
    void selectPage(int index);

    void showDeviceDetail(Device device);

    void showSettings(Device device);

    void showAddress(String s);

    void showCallPrompt(Device device);

    void showNetworkError();

    void updateHeader(Device device);

    void showHistoryView(Device device);

    void showDeviceMap(Device device);

    DetailDeviceItem.DetailDeviceItemListener getDetailItem();

    void showDeviceNotFound();

    void showPageCount();
}
