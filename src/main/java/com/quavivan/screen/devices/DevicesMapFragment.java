/*
 * Shows a horizontal, snapping strip of device cards over a map, with a positions panel, a detail
 * overlay and an add-child overlay, and acts as the view for DevicePresenter. Card taps, map taps
 * and the end of each scroll are passed to the presenter, which calls back into the view methods
 * here to fill the list, move the map, show dialogs or open other screens. onViewCreated must run
 * first, because it binds the views and builds the presenter, overlays and positions panel that
 * later calls use. The map may not be loaded yet, so map work goes through getMap, which returns
 * null and asks for the map again until it is ready.
 */
package com.quavivan.screen.devices;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.model.map.MapController;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.screen.chat.ChatActivity;
import com.quavivan.screen.flowers.FlowersActivity;
import com.quavivan.screen.health.HealthActivity;
import com.quavivan.screen.history.HistoryActivity;
import com.quavivan.screen.listenmanual.ListenManualActivity;
import com.quavivan.screen.pay.PayActivity;
import com.quavivan.screen.watchsettings.ChildSettingsActivity;
import com.quavivan.widget.MapView;
import com.quavivan.widget.PositionsItem;

import app.state.DeviceAddedState;
import app.state.base.BaseState;
import app.listener.LocationClickListener;
import app.model.Device;
import app.model.Position;
import app.util.EventPoster;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides being the presenter's view, it receives card actions from DevicesAdapter, clicks from
 * the detail overlay, and address lookups for each card.
 */
public class DevicesMapFragment extends BaseFragment implements DeviceView, LocationClickListener, DevicesAdapter.DeviceActionListener,
        DetailDeviceItem.DetailDeviceItemListener, DevicesAdapter.AddressBinder {


    /**
     * Filled by ButterKnife.bind in onViewCreated and null before it.
     */
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.positionsLayout) FrameLayout mPositionsLayout;
    @BindView(R.id.payLayout) FrameLayout mPayLayout;
    @BindView(R.id.payButton) Button mPayButton;
    @BindView(R.id.tap_view) FrameLayout mTapLayout;
    @BindView(R.id.detailChild) FrameLayout mDetailChild;
    @BindView(R.id.addChild) FrameLayout mAddChild;

    /**
     * The panel items and list helpers are created in onViewCreated.
     */
    private PositionsItem positionsItem;
    private DetailDeviceItem detailItem;
    private AddChildItem addChildItem;
    private DevicesAdapter deviceAdapter;
    private LinearLayoutManager layoutManager;
    private PagerSnapHelper snapHelper;

    /**
     * Pixel sizes set by initDimensions, which onViewCreated calls, so they stay 0 until the view
     * exists.
     */
    private int listOffset = 0;
    private int minCardHeight = 0;
    private int maxCardHeight = 0;
    private int positionsPadding = 0;

    /**
     * Reads card sizes and paddings in pixels. positionsPadding is the positions panel height plus
     * 50 px, so a 120 px panel gives 170. minCardHeight and maxCardHeight later become the map's
     * top padding in setMapPadding.
     */
    private void initDimensions(){

        int shadowOffset = getResources().getDimensionPixelSize(R.dimen.shadow_offset);
        // One collapsed card, plus the margin, plus its shadow.
        listOffset = getResources().getDimensionPixelSize(R.dimen.child_card_min_height) +
                getResources().getDimensionPixelSize(R.dimen.ui_margin) + shadowOffset;
        final int alarmPaddingOffset = listOffset + getResources().getDimensionPixelSize(R.dimen.child_card_alarm_height);
        int pointsHeight = getResources().getDimensionPixelSize(R.dimen.positions_height);
        positionsPadding = pointsHeight + 50;
        minCardHeight = getResources().getDimensionPixelSize(R.dimen.child_card_min_height);
        maxCardHeight = getResources().getDimensionPixelSize(R.dimen.child_card_max_height);

        // Full screen height in pixels, read from the activity's default display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        // Screens under 500 px tall get cards half the usual size.
        if(height < 500){
            minCardHeight = minCardHeight / 2;
            maxCardHeight = minCardHeight / 2;
        }
    }

    /**
     * Assigned in onViewCreated, so onSaveInstanceState and selectDevice check it for null.
     */
    DevicePresenter presenter;
    MapView mapView;

    public static DevicesMapFragment newInstance() {
        return new DevicesMapFragment();
    }


    /**
     * Relies on onViewCreated, which runs earlier in the fragment lifecycle, having already built
     * the presenter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_devices, container, false);
    }

    @Override
    public void onDestroy() {
        if (mapView != null) mapView.destroy();
        super.onDestroy();
    }

    /**
     * A DeviceAddedState with no device triggers a full device refresh; one that carries a device
     * is ignored here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseState state) {
        super.onEvent(state);
        if(state instanceof DeviceAddedState){
            DeviceAddedState s = (DeviceAddedState) state;
            if(s.getDevice() == null){
                presenter.refreshDevices(true);
            }
        }
    }

    /**
     * Only becoming visible restarts the map; hiding the fragment does nothing to it.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            if(mapView != null){
                mapView.start();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(mapView != null){
            mapView.handleLowMemory();
        }
    }

    /**
     * The map is paused before the shared pause handler runs and before the superclass pause.
     */
    @Override
    public void onPause() {
        if(mapView != null){
            mapView.pause();
        }
        DevicesPauseHandler.handlePause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if(mapView != null){
            mapView.resume();
        }
        super.onResume();
        // Hides the pay layout, undoing showProgress.
        showEmptyView();
        // The card strip is toggled and the tap hint cleared before the updates restart.
        presenter.toggleCards();
        presenter.restartUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(presenter != null){
            presenter.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a loaded map the tap hint check is skipped; getMap has already asked for the
        // map again.
        if(getMap() == null){
            EventPoster.reportEvent("map null");
            return;
        }
        presenter.checkTapHint();
    }

    /**
     * Must only be called after onViewCreated. If either overlay is showing, both are closed and
     * false is returned, so the back press is used up here.
     */
    public boolean allowsBack(){
        if(detailItem.getView().getVisibility() == View.VISIBLE || addChildItem.getView().getVisibility() == View.VISIBLE){
            hideOverlays();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The device is ignored; only the tap layout is shown.
     */
    @Override
    public void showTapView(Device device){
        mTapLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initDimensions();

        // Both overlays are built over their containers and dismissed at once, so the screen opens
        // with neither one showing.
        detailItem = new DetailDeviceItem(mDetailChild);
        detailItem.dismiss(false);

        addChildItem = new AddChildItem(mAddChild);
        addChildItem.dismiss(false);

        mapView = getView().findViewById(R.id.map_view);
        // Once the map loads, the positions item gets the map and map clicks come back through
        // onLocationClick.
        mapView.attach(getChildFragmentManager(), (map) -> {
            EventPoster.reportEvent("onMapReadyListener");
            positionsItem.setMapView(mapView);
            mapView.getMap().setLocationClickListener(this);
        });
        // Controls start hidden; toggleCards shows them while the cards are slid up.
        mapView.hideMapControls();
        // The repositories and storage passed here are fields inherited from BaseFragment.
        presenter = new DevicePresenter(this, mRepository, mKeyValueStorage, mGeocodeRepository);

        // The fragment is passed twice, once as the card action listener and once as the address
        // binder.
        deviceAdapter = new DevicesAdapter(getActivity(), this, this);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(deviceAdapter);
        // Turning off change animations lets replaceDevice redraw a card in place, without a
        // cross-fade.
        RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
        if(animator instanceof SimpleItemAnimator){
            SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) animator;
            simpleItemAnimator.setSupportsChangeAnimations(false);
        }
        // Snaps the strip so that one card settles in view after each fling.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(layoutManager != null){
                        // Returns -1 when no card is fully visible, and that value is passed
                        // straight to the presenter.
                        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                        Log.d("snap", String.valueOf(pos));
                        presenter.selectPage(pos);
                    }
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // Needs the presenter, so it must come after it is built. The map view is set now and
        // again from the map-ready callback.
        positionsItem = new PositionsItem(mPositionsLayout, getActivity(), presenter);
        positionsItem.setMapView(mapView);

        mPayButton.setOnClickListener(view1 -> {
            presenter.openDevices();
        });

        mTapLayout.setOnClickListener(v -> {
            presenter.showCurrentDetail();
        });


    }

    @Override
    public DetailDeviceItem.DetailDeviceItemListener getDetailListener() {
        return this;
    }

    /**
     * Does nothing, because getDetailListener always returns this fragment.
     */
    @Override
    public void setDetailListener(DetailDeviceItem.DetailDeviceItemListener listener) {
    }

    @Override
    public void showAddDeviceChoice() {
        addChildItem.show();
    }

    /**
     * The pay layout is used as the progress display and is hidden again by showEmptyView.
     */
    @Override
    public void showProgress() {
        mPayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverlays(){
        detailItem.dismiss(false);
        addChildItem.dismiss(false);
    }

    @Override
    public void hidePositionsPanel() {
        positionsItem.hide();
    }

    @Override
    public void showEmptyView() {
        mPayLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadError() {
        // The panel is hidden only when no points are loaded, so points already shown stay in
        // place after a failed load.
        if (positionsItem.getPoints() == null || positionsItem.getPoints().size() == 0) positionsItem.hide();
    }

    @Override
    public void showPageCount() {
    }


    @Override
    public void showPositionsPanel() {
        positionsItem.show();
    }

    @Override
    public void setMapPadding(boolean tall) {
        EventPoster.reportEvent("setContainerHeight: " + String.valueOf(tall));
        if (mapView != null && getMap() != null) {
            // Top padding uses the tall or short card height depending on tall. Bottom padding
            // keeps the positions panel clear.
            getMap().setPadding(0, tall ? maxCardHeight : minCardHeight, 0, positionsPadding);
        }
    }

    @Override
    public void hideTapView() {
        mTapLayout.setVisibility(View.GONE);
    }

    @Override
    public void toggleCards() {
        // A Y of 0 means the strip is in its lowered resting place. Any other value, even partway
        // through an animation, makes the tap slide the strip back down.
        if(mRecyclerView.getY() == 0){
            slideCardsUp();
            mapView.showMapControls();
        } else {
            slideCardsDown();
            mapView.hideMapControls();
        }
    }

    @Override
    public void showDeviceNotFound() {
        ((BaseActivity) getActivity()).showPayDialog();
    }

    @Override
    public void showRefreshing() {
        // Posted to the UI thread so the presenter can call these from a background thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                positionsItem.showProgress();
            }
        });
    }

    @Override
    public void hideRefreshing() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                positionsItem.showContent();
            }
        });
    }

    @Override
    public void updateDetail(Device device, boolean isOwn, DetailDeviceItem.DetailDeviceItemListener listener) {
        detailItem.bind(device, isOwn, listener);
    }

    @Override
    public void updateCard(Device d) {
        // Swaps the device into the adapter; with change animations off, the card redraws without
        // fading.
        deviceAdapter.replaceDevice(d);
        EventPoster.reportEvent("updateChildView " + d.toString());
    }

    @Override
    public void openChat(Device device) {
        ChatActivity.start(getActivity(), device);
    }

    @Override
    public void showAlarmOnMap(Device device) {
        // If the map is ready and the device has a last alarm, the alarm is marked at its
        // coordinates. If the map is ready but there is no alarm, any marker is cleared. With no
        // map, nothing happens.
        if(getMap() != null && device != null && device.getLastAlarm() != null){
            getMap().showAlarm(device.getLastAlarm().getLatitude(), device.getLastAlarm().getLongitude());
        } else if (getMap() != null){
            getMap().clearAlarm();
        }
    }

    @Override
    public void onLocationClick(Double lat, Double lon) {
        EventPoster.reportEvent("onMapClickListener");
        presenter.toggleCards();
    }

    /** The watch whose card is selected, or null before the list has loaded. */
    public Device getSelectedDevice() {
        return presenter.getCurrentDevice();
    }

    @Override
    public void openHistory(Device device) {
        HistoryActivity.start(getContext(), device);
    }

    @Override
    public void showInfo() {
        startActivity(new Intent(getActivity(), PayActivity.class));
    }

    /**
     * Moves the strip up by three quarters of its height over 300 ms, using integer division. A
     * 400 px strip gives -1200 / 4 = -300, and a 401 px strip gives -1203 / 4 = -300, since the
     * division truncates toward zero.
     */
    public void slideCardsUp(){
        mRecyclerView.animate().translationY(mRecyclerView.getHeight() * -1 * 3 / 4).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    public void slideCardsDown(){
        // Returns the strip to a translation of 0, the state that toggleCards checks for.
        mRecyclerView.animate().translationY(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }


    @Override
    public void openListenManual(Device device) {
        Intent intent = new Intent(getActivity(), ListenManualActivity.class);
        // Putting a Device as an extra requires Device to be Parcelable or Serializable.
        intent.putExtra("child", device);
        startActivity(intent);
    }

    @Override
    public void showDevices(ArrayList<Device> list) {
        deviceAdapter.setDevices(list);
    }

    @Override
    public void bindAddress(double lat, double lon, TextView textView) {
        // The presenter does the geocoding with both map API keys from string resources and writes
        // the result into the given TextView.
        this.presenter.updateAddress(lat, lon, textView, getString(R.string.google_map_api_key), getString(R.string.yandex_map_api_key));
    }

    @Override
    public void selectPage(int pos) {
        if(layoutManager == null) return;
        layoutManager.scrollToPosition(pos);
    }

    @Override
    public void showListenDialog(Device device) {
        // The message ends with " +" followed by the account's phone number. OK starts listening,
        // Cancel only closes the dialog, and the manual-input button opens the manual listen
        // screen.
        new AlertDialog.Builder(getContext())
                .setTitle(getResources().getString(R.string.watch_warning_title))
                .setMessage(getString(R.string.watch_listen_alert) + " +"  + App.getInstance().getAccount().getPhone())
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.startListening(device);
                    }
                })
                .setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(getResources().getString(R.string.watch_manual_input), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openListenManual(device);
                    }
                })
                .show();
    }

    @Override
    public void showDetail(Device d, boolean isOwn, DetailDeviceItem.DetailDeviceItemListener listener) {
        // The overlay is shown first and then filled with the device.
        detailItem.show();
        detailItem.bind(d, isOwn, listener);
    }

    @Override
    public void showLocationRequestDialog() {
        // Only Yes asks the presenter for a fresh location; both buttons close the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(getResources().getString(R.string.watch_position_request))
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.requestLocation();
                    }
                })
                .show();
    }

    @Override
    public void openSettings(Device device) {
        ChildSettingsActivity.start(getActivity(), device);
    }

    @Override
    public void showPositions(ArrayList<Position> positions, boolean preserveScroll, boolean wearable){
        // Called only for its side effect, which is asking for the map again if it has not loaded.
        // The points are set on the panel even without a map.
        getMap();
        positionsItem.setPoints(positions, preserveScroll, wearable);
    }

    @Override
    public void onAddDeviceClick() {
        presenter.showAddDeviceChoice();
    }

    @Override
    public void dial(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. If
        // no app can handle it, the exception is caught and nothing is shown.
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + phone));
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Each call made while the map is still loading calls attach again with a fresh ready
     * callback, so callers must treat null as "not ready yet".
     */
    public MapController getMap(){
        if(mapView.getMap() != null){
            return mapView.getMap();
        } else {
            // The map is not ready yet: request it and wire listeners once it loads
            mapView.attach(getChildFragmentManager(), (map) -> {
                positionsItem.setMapView(mapView);
                mapView.getMap().setLocationClickListener(this);
            });
            return null;
        }
    }

    @Override
    public void showPlaces() {
        // Existing map content is cleared before the places are drawn.
        if(getMap() != null){
            getMap().clear();
            getMap().showPlaces();
        }
    }

    @Override
    public void showCoordinates(Double lat, Double lon){
        // If either coordinate is null, or the map is not ready, the camera stays where it is.
        if (getMap() != null && lat != null && lon != null) {
            getMap().moveCamera(lat, lon, false);
        }
    }


    @Override
    public void showListenSuccess(String phone) {
        // The phone string is appended directly after the success text, with no separator added.
        showInfoDialog(getResources().getString(R.string.watch_warning_title),
                getString(R.string.watch_listen_success) + phone,
                getString(R.string.ok));
    }

    @Override
    public void onCloseAlarmClick(Device child) {
        presenter.closeAlarm(child);
    }

    @Override
    public void onAlarmClick(Device child){
        // Moves the map to the device before showing its alarm.
        presenter.showOnMap(child);
        presenter.showAlarm(child);
    }

    @Override
    public void onSettingsClick(Device child) {
        presenter.openSettings(child);
    }

    @Override
    public void onFlowerClick(Device child) {
        presenter.openFlowers(child);
    }

    @Override
    public void onHistoryClick(Device child) {
        presenter.openHistory(child);
    }

    @Override
    public void onHealthClick(Device child) {
        // Opens the health screen directly without going through the presenter, unlike the other
        // card actions.
        HealthActivity.start(getActivity(), child);
    }

    @Override
    public void onFindClick(Device child) {
        presenter.findDevice(child);
    }

    @Override
    public void onListenClick(Device child) {
        presenter.callWatch(child);
    }

    @Override
    public void onDeviceClick(Device child) {
        presenter.showDetail(child, this);
    }

    @Override
    public void onCallClick(Device child) {
        presenter.callDevice(child);
    }

    @Override
    public void onAudioClick(Device child) {
        presenter.openChat(child);
    }

    @Override
    public void showTapHint(Device child) {
        presenter.showDetail(child, this);
    }

    @Override
    public void openFlowers(Device child) {
        FlowersActivity.start(getActivity(), child);
    }

    /**
     * If this is called before onViewCreated has built the presenter, the selection is dropped and
     * only an event is reported.
     */
    public void selectDevice(String id){
        if(presenter != null){
            presenter.selectDeviceById(id);
        } else {
                EventPoster.reportEvent("Presenter null");
        }
    }
}
