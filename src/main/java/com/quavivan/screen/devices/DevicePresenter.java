/*
 * Drives a device-tracking screen: it keeps the device list and the selected page index, fetches
 * data through ApiService and pushes every visual change through DeviceView. Lists arrive from the
 * cache in init and from refreshDevices, which the self-rescheduling update timer repeats;
 * applyDevices merges them and calls loadDevice for the selected entry, and updateDevice turns
 * that response into positions, cards and detail. selectPage changes the index, cancels the
 * pending tap hint and restarts the 3-second hint timer. Every subscription is handed to
 * view.disposeOnDestroy, and the index survives recreation through saveState and init.
 */
package com.quavivan.screen.devices;

import android.os.Bundle;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.response.ApiResponse;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.Device;
import app.model.Position;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DevicePresenter{

    /**
     * Delay in milliseconds before each scheduled refresh in startUpdateTimer; 20000 means a
     * refresh roughly every 20 seconds.
     */
    private int updateIntervalMs = 20000;

    /**
     * Replaced as a whole by init and replaceDevices, and indexed by currentIndex.
     */
    private ArrayList<Device> devices;
    private DeviceView view;
    private ApiService deviceRepository;
    private GeocodeRepository geocoder;

    private Disposable updateDisposable;
    private Disposable tapHintDisposable;

    /**
     * Selected page. Device positions are 0 to size-1, and a value equal to devices.size() is the
     * page after the last device, which shows no device (see selectPage and the guard in the
     * loadDevice response).
     */
    private int currentIndex = 0;
    /**
     * User id of the last device rendered by updateDevice. It starts empty, so the first load of
     * any id clears the map positions, and a repeated id lets positions be shown with scroll
     * preserved.
     */
    private String lastDeviceId = "";

    private KeyValueStorage preferenceStore;

    /**
     * Pending single-device request; loadDevice disposes it before starting another, so a late
     * response for a previously selected device cannot overwrite the current one.
     */
    private Disposable pageDisposable;

    /**
     * Set when the cached list had fewer than two devices, so the next applyDevices that sees a
     * changed list selects currentIndex again and clears the flag.
     */
    private boolean pendingSelect = false;

    public DevicePresenter(DeviceView view, ApiService deviceRepository,
                           KeyValueStorage preferenceStore,
                           GeocodeRepository geocoder){
        this.view = view;
        this.devices = new ArrayList<>();
        this.deviceRepository = deviceRepository;
        this.preferenceStore = preferenceStore;
        this.geocoder = geocoder;
    }

    /**
     * Shows only the device's latest position as a one-entry list without preserved scroll, then
     * the page count.
     */
    private void showCurrentPosition(Device device){
        ArrayList<Position> list = new ArrayList<>();
        list.add(device.getPosition());
        view.showPositions(list, false, device.isWearable());
        view.showPageCount();
    }

    /**
     * Reverse-geocodes a coordinate into addressView, using the language string from the view's
     * resources and both provider keys; the request lives until the view is destroyed.
     */
    public void updateAddress(double latitude,
                              double longitude,
                              TextView addressView,
                              String googleKey, String yandexKey){
        Disposable disposable = geocoder.reverseGeocode(latitude, longitude,
                addressView.getResources().getString(R.string.lang), googleKey, yandexKey)
                .compose(RxTransformers.applySchedulers())
                .subscribe(address -> {
                    // Skips setText when the text already matches, so repeated identical results
                    // cause no redraw.
                    if (!addressView.getText().toString().equals(address)) {
                        addressView.setText(address);
                    }
                }, throwable -> {
                    // On any failure the field shows the try_geocode message instead of an
                    // address.
                    addressView.setText(addressView.getContext().getResources()
                            .getString(R.string.try_geocode));
                });
        view.disposeOnDestroy(disposable);
    }

    /**
     * Negative indexes are ignored. An index past the last device makes the map padding tall and
     * calls loadDevice(null), which empties positions, hides the panel and shows the empty view.
     */
    void selectPage(final int index) {
        if (index < 0) {
            return;
        }
        currentIndex = index;

        view.hideOverlays();
        // Cancels a hint still waiting from the previous page, so only the newly selected page can
        // show the tap hint 3 seconds later.
        if (tapHintDisposable != null && !tapHintDisposable.isDisposed()) {
            tapHintDisposable.dispose();
        }
        view.hideTapView();
        if (currentIndex < devices.size()) {
            Device device = devices.get(currentIndex);
            EventPoster.reportEvent(device.toString());
            // Selectable devices show progress; others show the empty view until the loadDevice
            // response renders them.
            setProgressVisible(device.canBeSelected());
            view.updateCard(device);
            loadDevice(device.getUserId());
            startHintTimer();
        } else {
            view.setMapPadding(true);
            loadDevice(null);
        }
    }

    public void init(Bundle state) {
        if (state != null) {
            // Restores the page index written by saveState; 0 if absent.
            currentIndex = state.getInt("index", 0);
        }
        Disposable disposable = deviceRepository.getCachedDevices()
                .compose(RxTransformers.applySchedulers())
                .subscribe(list -> {
                    // The cached list becomes the presenter's list directly, with no change
                    // comparison.
                    devices = (ArrayList<Device>) list;
                    view.showDevices(devices);
                    // With two or more devices the saved page is selected now; with zero or one,
                    // selection waits for the next applyDevices via pendingSelect. Errors from the
                    // cache are ignored.
                    if (devices.size() > 1) {
                        selectPage(currentIndex);
                    } else {
                        pendingSelect = true;
                    }
                }, error -> {

                });
        view.disposeOnDestroy(disposable);
        view.setMapPadding(true);
        view.hideTapView();
    }

    public void openChat(Device device) {
        view.openChat(device);
    }

    /**
     * Opening the detail clears the tap hint flag, so checkTapHint stops showing the hint. isOwn
     * is true when the device's user id equals the account phone.
     */
    public void showDetail(Device device, DetailDeviceItem.DetailDeviceItemListener listener) {
        preferenceStore.setTapHint(false);
        view.hideTapView();
        boolean isOwn = device.getUserId().equals(App.getInstance().getAccount().getPhone());
        view.showDetail(device, isOwn, listener);
    }

    /**
     * A changed list rebuilds the pages and reselects; an unchanged one only refreshes each card.
     * Either way the selected device is reloaded afterwards.
     */
    public void applyDevices(List<Device> list){
        if(replaceDevices((ArrayList<Device>) list)){
            view.showDevices(devices);

            // Keeps the page when it still exists; for example index 3 with a new list of 2
            // devices falls back to page 0. currentIndex itself is not reset here.
            if(currentIndex < devices.size()){
                view.selectPage(currentIndex);
            }else{
                view.selectPage(0);
            }

            // A selection deferred by init is repeated with the current index and the flag
            // cleared.
            if(pendingSelect){
                view.selectPage(currentIndex);
                pendingSelect = false;
            }

            // The map padding is tall when any device has a last alarm or the tap hint flag is
            // still set.
            boolean hasNotification = false;
            for(Device device : devices){
                if(device.getLastAlarm() != null){
                    hasNotification = true;
                }
            }
            view.setMapPadding(hasNotification
                    || preferenceStore.isTapHint());
        }else{
            for(Device device : devices){
                view.updateCard(device);
            }
        }

        // Runs on both branches, so each refresh reloads the selected device's detail.
        if(currentIndex < devices.size()) {
            Device current = devices.get(currentIndex);
            String id = current.getUserId();
            loadDevice(id);
        }
        // An empty list leaves no page to load, so the overlays and positions panel are hidden here.
        if(devices != null && devices.size() == 0){
            view.hideOverlays();
            view.hidePositionsPanel();
            view.showPlaces();
        }
    }

    public void refreshDevices(boolean showProgress){
        Disposable disposable = deviceRepository.getDevices()
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(subscription -> {
                    if(showProgress){
                        view.showRefreshing();
                    }
                })
                .subscribe(cities -> {
                    view.hideRefreshing();
                    EventPoster.reportEvent("update devices");
                    applyDevices(cities);
                }, error -> {
                    view.hideRefreshing();
                    EventPoster.reportEvent(error.getMessage());
                    view.showError(error);
                });
        view.disposeOnDestroy(disposable);
    }


    // Stores the new list; reports a change when the size or any element's hash code differs.
    public boolean replaceDevices(ArrayList<Device> list){
        // For example, an old list of 2 and a new list of 3 return true without comparing; two
        // lists of 2 with identical hash codes at both indexes return false, so applyDevices only
        // updates the cards.
        boolean anyChanged = true;
        if(devices.size() == list.size()){
            anyChanged = false;
            for(int i = 0; i < devices.size(); i++){
                if(devices.get(i).hashCode() != list.get(i).hashCode()){
                    anyChanged = true;
                }
            }
        }

        // The list is stored even when unchanged, so later lookups use the new objects.
        devices = list;
        return anyChanged;
    }

    public void saveState(Bundle state){
        if (state != null){
            // Same key that init reads back.
            state.putInt("index", currentIndex);
        }
    }

    public void callDevice(Device device){
        view.dial(device.getFormattedCallPhone());
    }


    /**
     * A null id stands for the page without a device and clears the positions, panel and content.
     */
    public void loadDevice(String id) {
        if (id == null) {
            view.showPositions(new ArrayList<>(), false, false);
            view.hidePositionsPanel();
            view.showEmptyView();
            return;
        }
        if (pageDisposable != null && !pageDisposable.isDisposed()) {
            pageDisposable.dispose();
        }

        pageDisposable = deviceRepository.getDevice(id, "1")
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(disposable -> {
                    view.showPageCount();
                    // Positions are cleared only when switching to a different device, so a
                    // periodic reload of the same device keeps the current track on the map until
                    // the response arrives.
                    if(!id.equals(lastDeviceId)){
                        view.showPositions(new ArrayList<>(), false, false);
                    }
                    view.showPositionsPanel();
                    view.showRefreshing();
                })
                .subscribe(device -> {
                    // Drops the response when the selection has moved to the page after the last
                    // device.
                    if(currentIndex == devices.size()){
                        return;
                    }
                    updateDevice(device);
                    view.updateCard(device);
                    // The padding uses the list entry at currentIndex, not the loaded device,
                    // since the loaded device is never written back into the list.
                    view.setMapPadding((devices.get(currentIndex).getLastAlarm() != null)
                            || preferenceStore.isTapHint());
                }, error -> {
                    // On failure the loading indicator is hidden and the load error view shown;
                    // lastDeviceId is left unchanged.
                    EventPoster.reportEvent(error.getMessage());
                    view.showError(error);
                    view.showPageCount();
                    view.hideLoading();
                    view.showLoadError();
                });
        view.disposeOnDestroy(pageDisposable);
    }

    /**
     * false does not just hide progress: it switches to the empty view.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            view.showProgress();
        } else {
            view.showEmptyView();
        }
    }

    public void toggleCards() {
        // Leaves updateDisposable as it is. It only clears the tap hint flag between toggling the
        // card strip and hiding the tap view.
        view.toggleCards();
        preferenceStore.setTapHint(false);
        view.hideTapView();
    }

    public void findDevice(Device device){
        // A selectable device gets the not-found view; only others send the findDevice request.
        if (device.canBeSelected()){
            view.showDeviceNotFound();
        }else {
            Disposable disposable = deviceRepository
                    .findDevice(device.getUserId())
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(response -> {
                        view.showAlert(R.string.watch_warning_title, R.string.watch_find_success, null);
                    }, error -> {
                        view.showError(error);
                    });
            view.disposeOnDestroy(disposable);
        }
    }


    /**
     * Selects the first device whose user id matches; unknown ids and an empty list leave the
     * selection unchanged.
     */
    public void selectDeviceById(String id){
        if (devices != null && devices.size() > 0){
            for (Device device : devices) {
                if (device.getUserId().equals(id)) {
                    int index = devices.indexOf(device);
                    EventPoster.reportEvent("select page " + String.valueOf(index));
                    currentIndex = index;
                    view.selectPage(index);
                    break;

                }
            }
        }
    }

    public void openDevices() {
        view.showInfo();
    }

    public void openFlowers(Device device) {
        view.openFlowers(device);
    }

    /**
     * Starts the timer only when none is running, so repeated calls do not stack refresh loops.
     */
    public void restartUpdates(){
        if(updateDisposable == null || (updateDisposable != null && updateDisposable.isDisposed())){
            EventPoster.reportEvent("restart repeat update childs disposable");
            startUpdateTimer();
        }
    }

    /**
     * Pans only for devices that have a last alarm, using the device's stored position
     * coordinates.
     */
    public void showOnMap(Device device){
        if(device != null && device.getLastAlarm() != null) {
            view.showCoordinates(device.getPositionLatitude(), device.getPositionLongitude());
        }
    }

    public void showCurrentDetail(){
        // Clears the hint flag even when the index is out of range and nothing is shown.
        preferenceStore.setTapHint(false);
        if(currentIndex >= 0 && currentIndex < devices.size()) {
            showDetail(devices.get(currentIndex), view.getDetailListener());
        }
    }

    public Device getCurrentDevice() {
        // Null on the page after the last device or for any out-of-range index.
        return currentIndex >= 0 && currentIndex < devices.size() ? devices.get(currentIndex) : null;
    }

    public void showAlarm(Device device){
        view.showAlarmOnMap(device);
    }

    public void requestLocation(){
        // Sends the request for the selected device only; the refreshing indicator covers the
        // request and is hidden on success or error.
        if(currentIndex < devices.size()){
            Disposable disposable = deviceRepository
                    .whereAreYou(devices.get(currentIndex).getUserId())
                    .compose(RxTransformers.applySchedulers())
                    .doOnSubscribe(subscription -> {
                        view.showRefreshing();
                    })
                    .doOnTerminate(() -> {
                        view.hideRefreshing();
                    })
                    .subscribe(response -> {
                        view.showMessage(R.string.watch_whereyou);
                    }, error -> {
                        view.showError(error);
                    });
            view.disposeOnDestroy(disposable);
        }
    }

    public void closeAlarm(Device device){
        // Needs a point id to mark the alarm viewed. A successful response triggers a refresh
        // without progress, while unsuccessful responses and errors leave the screen unchanged.
        if(device.getLastAlarm() != null && device.getLastAlarm().getPointId() != null) {
            Disposable disposable = deviceRepository
                    .markAlarmViewed(device.getLastAlarm().getPointId())
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            refreshDevices(false);
                        }
                    }, error -> {

                    });
            view.disposeOnDestroy(disposable);
        }
    }

    public void confirmLocationRequest(){
        view.showLocationRequestDialog();
    }

    public void showAddDeviceChoice() {
        view.showAddDeviceChoice();
    }

    public void callWatch(Device device) {
        // String.matches needs the whole phone to be digits. For example "12345" passes, while
        // "+12345" or an empty phone goes to openListenManual.
        if (preferenceStore.isOAuthUser() ||
                App.getInstance().getAccount().getPhone().length() <= 0 ||
                !App.getInstance().getAccount().getPhone().matches("[0-9]+")) {
            // OAuth accounts also land here, whatever the phone value.
            view.openListenManual(device);
        } else {
            view.showListenDialog(device);
        }
    }

    /**
     * Shows the detail card as a hint only when the tap hint flag is set and the selected device
     * is not selectable and has no last alarm.
     */
    public void checkTapHint() {
        if(currentIndex >= devices.size()){
            return;
        }
        if(preferenceStore.isTapHint()) {
            Device device = devices.get(currentIndex);
            if (device == null){
                return;
            }
            if (device.canBeSelected()){
                return;
            }
            if (device.getLastAlarm() != null){
                return;
            }
            view.showTapHint(device);
        }
    }

    public void startListening(Device device){
        // The account phone is prefixed with "+" both in the monitor request and in the success
        // message, for example 12345 becomes +12345.
        Disposable disposable = deviceRepository
                .monitor(device.getUserId(), "+" + App.getInstance().getAccount().getPhone())
                .compose(RxTransformers.applySchedulers())
                .subscribe(tResponse -> {
                    view.showListenSuccess("+" + App.getInstance().getAccount().getPhone());
                }, error -> {
                    view.showError(error);
                });
        view.disposeOnDestroy(disposable);
    }

    void startHintTimer() {
        // Fires checkTapHint once, 3000 ms later; the handle is kept so selectPage can cancel it.
        tapHintDisposable = Observable.just("1")
                .delay(3000, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.applySchedulers())
                .doOnNext(timer -> {
                    EventPoster.reportEvent("tap hint tick");
                    checkTapHint();
                }).subscribe();
        view.disposeOnDestroy(tapHintDisposable);
    }

    public void openHistory(Device device) {
        // Selectable devices get the not-found view instead of history, as in findDevice.
        if(device.canBeSelected()) {
            view.showDeviceNotFound();
        }else {
            view.openHistory(device);
            view.hideOverlays();
        }
    }

    // Refreshes now and schedules the next run after the update interval.
    void startUpdateTimer(){
        refreshDevices(true);
        if(updateDisposable != null && !updateDisposable.isDisposed()){
            updateDisposable.dispose();
        }
        // Each subscription emits once after updateIntervalMs. The tick calls startUpdateTimer,
        // which refreshes, disposes the subscription delivering the tick and creates the next,
        // giving a chain of one-shot timers, for example refreshes at 0 s, 20 s and 40 s.
        updateDisposable = Observable.defer(() -> Observable.just(new Object()).delay(updateIntervalMs, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> {
                    EventPoster.reportEvent("update devices tick");
                    startUpdateTimer();
                }).subscribe();
        view.disposeOnDestroy(updateDisposable);
    }

    /**
     * Renders a single device fetched by loadDevice without writing it back into the list.
     */
    public void updateDevice(Device device) {
        if(device == null){
            view.hideOverlays();
            view.hidePositionsPanel();
            view.showEmptyView();
            return;
        }

        // Selectable devices skip position rendering: they show progress, hide overlays and hide
        // the panel.
        boolean needProgress = device.canBeSelected();
        setProgressVisible(needProgress);
        if(!needProgress) {
            // No activity date and no position: the map is cleared; wearables also hide overlays
            // and reassign the current detail listener, others show the page count. Execution then
            // falls through to hiding the panel.
            if(device.getLastActivityDate() == null && device.getPosition() == null) {
                view.showPositions(new ArrayList<>(), false, false);
                if (device.isWearable()) {
                    view.hideOverlays();
                    view.setDetailListener(view.getDetailListener());
                } else {
                    view.showPageCount();
                }
            }else {
                if(device.getPositions() != null && device.getPositions().size() > 0) {
                    // Only logs; rendering continues either way.
                    if(currentIndex < devices.size()
                            && devices.get(currentIndex).equals(device)) {
                        EventPoster.reportEvent("Updated device has not changes");
                    }
                    // Only today's positions are drawn; when none are from today, the latest
                    // position alone is shown.
                    ArrayList<Position> positions = Position.filterToday((ArrayList) device.getPositions());
                    // Scroll is preserved only when re-rendering the same device as last time.
                    final boolean addTimeline = lastDeviceId.equals(device.getUserId());
                    if (positions.size() > 0) {
                        view.showPositionsPanel();
                        view.showPositions(positions, addTimeline, device.isWearable());
                        view.showPageCount();
                    } else {
                        showCurrentPosition(device);
                    }
                }else if(device.getPosition() != null) {
                    showCurrentPosition(device);
                }else{

                    // With no positions but an activity timestamp, an empty panel stays visible;
                    // otherwise it is hidden.
                    if(device.getPosition() == null && device.getLastActivityTimestamp() != null){
                        view.hideOverlays();
                        view.showPositionsPanel();
                        view.showPositions(new ArrayList<>(), false, device.isWearable());
                        view.showPageCount();
                    }else {
                        view.hideOverlays();
                        view.hidePositionsPanel();
                    }
                }
                // Recorded before the header and detail update. This branch returns early and
                // skips hidePositionsPanel below.
                lastDeviceId = device.getUserId();

                view.showTapView(device);
                view.updateCard(device);
                // isOwn compares the device user id with the account phone, as in showDetail.
                boolean isOwn = device.getUserId().equals(App.getInstance().getAccount().getPhone());
                view.updateDetail(device, isOwn, view.getDetailListener());
                return;
            }
        }else{
            view.hideOverlays();
        }
        // Reached by selectable devices and by devices with neither activity date nor position.
        view.hidePositionsPanel();
        lastDeviceId = device.getUserId();
    }

    public void openSettings(Device device) {
        // Overlays are hidden before the settings screen opens.
        view.hideOverlays();
        view.openSettings(device);
    }
}
