/*
 * Keeps a Place draft in step with the add-place view and saves it. init must run first: it sets
 * the draft that refreshView, setPlaceName and onPlaceSelected read, then starts the
 * address-search and map-move chains. Map moves move the marker at once and, after 200 ms without
 * a move, call reverseGeocode, which writes the coordinates and address into the draft and
 * restarts the search through showAddress. Search text runs geocoding after 900 ms of quiet and
 * lists the results; picking one in onPlaceSelected updates the draft and the map. Each
 * subscription is handed to the view's disposeOnDestroy.
 */
package com.quavivan.screen.addplace;

import android.location.Location;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.GeoResult;
import app.common.model.Coordinate;
import app.model.Place;
import app.util.RxTransformers;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the add-place screen: place draft, radius slider, map marker, reverse geocoding and
 * address search. The search panel starts hidden.
 */
public class AddPlacePresenter {

    /**
     * Receives every UI update, supplies the map-move and search-text streams, and disposes the
     * subscriptions handed to it.
     */
    private AddPlaceView view;
    private GeocodeRepository geocodeRepository;
    private ApiService placeRepository;
    /**
     * Kept so that the search chain, and below the map chain, can be disposed before it is
     * rebuilt, leaving at most one of each running.
     */
    private Disposable searchSubscription;
    private Disposable mapSubscription;
    /**
     * The draft being edited; null until init, and written by reverse geocoding, place selection,
     * the name field and the slider.
     */
    private Place place;
    /**
     * Set by init and passed to reverse geocoding; only the Yandex key is also used by the forward
     * search.
     */
    private String googleApiKey;
    private String yandexApiKey;
    /**
     * Radius bounds: the slider's 0 to 100 percent maps linearly onto 150 to 500.
     */
    private int minRadius = 150;
    private int maxRadius = 500;

    public AddPlacePresenter(AddPlaceView view, ApiService placeRepository, GeocodeRepository geocodeRepository,
                      KeyValueStorage storage, RxPermissions permissions) {
        this.placeRepository = placeRepository;
        this.view = view;
        this.geocodeRepository = geocodeRepository;
        // The search panel starts out hidden, without animation.
        this.view.hideSearchPanel(false);
    }


    /**
     * Inverse of setRadius. 325 gives value 175 over a range of 350, 0.5, so 50. Radii at or below
     * 150 become value 1, which truncates to 0; radii above 500 give more than 100, for example
     * 600 gives 128.
     */
    private int radiusToPercent(int radius) {
        int value = radius - minRadius;
        if (value <= 0) {
            value = 1;
        }

        int range = maxRadius - minRadius;
        float v = (float) value / range;
        return (int) (v * 100);
    }

    /**
     * Pushes the whole draft to the view, including the slider position converted back to percent;
     * place must be non-null.
     */
    private void refreshView() {
        view.setMarkerPosition(place.getLat(), place.getLon());
        view.setRadiusValue(place.getRadius());
        view.moveMapCamera(place.getLat(), place.getLon());
        view.setPlaceName(place.getName());
        view.setRadiusText(String.valueOf(place.getRadius()));
        view.setRadiusProgress(radiusToPercent(place.getRadius()));
    }

    /**
     * Rebuilds the map chain. doOnNext moves the marker on every event, so it follows the map
     * without waiting. The 200 ms debounce then lets only the last position of a gesture be
     * reverse geocoded. An error ends the chain without a message.
     */
    private void subscribeMapMoves() {
        if (mapSubscription != null && !mapSubscription.isDisposed()) {
            mapSubscription.dispose();
        }

        mapSubscription = view.getMapMoves()
                .doOnNext(new Consumer<Coordinate>() {
                    @Override
                    public void accept(Coordinate center) throws Exception {
                        view.setMarkerPosition(center.getLatitude(), center.getLongitude());
                    }
                })
                .debounce(200, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(mapCenter -> {
                    double lat = mapCenter.getLatitude();
                    double lon = mapCenter.getLongitude();
                    reverseGeocode(lat, lon);
                }, ex -> {
                });

        view.disposeOnDestroy(mapSubscription);
    }

    /**
     * Nothing is sent unless validateInput passes. Loading shows on subscribe. A response closes
     * the view; an error hides loading and shows the error; completion hides loading.
     */
    public void save() {
        if (!validateInput()) {
            return;
        }

        Disposable saveSubscription = placeRepository.savePlace(place)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(ignored -> {
                    view.showLoading();
                }).subscribe(response -> {
                    view.close();
                },
                        throwable -> {
                            view.hideLoading();
                            view.showError(throwable);
                        },
                        () -> {
                            view.hideLoading();
                        });

        view.disposeOnDestroy(saveSubscription);
    }

    /**
     * A null place becomes a new Place at the last known location, or at the fixed coordinates
     * below when there is none. A given place is also reverse geocoded so that the address field
     * gets filled. Both chains start only after the draft exists.
     */
    public void init(Place place, String googleApiKey, String yandexApiKey) {
        this.place = place;
        this.googleApiKey = googleApiKey;
        this.yandexApiKey = yandexApiKey;

        if (place == null) {
            this.place = new Place();
            Location lastLocation = view.getLastLocation();
            if (lastLocation != null) {
                this.place.setLat(lastLocation.getLatitude());
                this.place.setLon(lastLocation.getLongitude());

            } else {
                this.place.setLon(37.62255859375);
                this.place.setLat(55.75362014770508);
            }

            refreshView();

        } else {
            refreshView();

            reverseGeocode(this.place.getLat(), this.place.getLon());
        }

        startSearch();
        subscribeMapMoves();
    }

    /**
     * A null draft is replaced with an empty one and fails with no message. A place that is set
     * fails on an empty name, or on a zero latitude or longitude, which counts as no place chosen.
     */
    public boolean validateInput() {
        if (place == null) {
            place = new Place();
            return false;
        }

        if (place.getName().length() == 0) {
            view.showMessage(R.string.add_place_name_required);
            return false;
        }

        if (place.getLat() == 0 || place.getLon() == 0) {
            view.showMessage(R.string.add_place_place_required);
            return false;
        }

        return true;
    }

    /**
     * Coordinates are written into the draft only when a result arrives, together with the
     * address. showAddress with false then restarts the search. A failure leaves the draft as it
     * was.
     */
    public void reverseGeocode(Double lat, Double lng) {
        Disposable reverseSubscription = geocodeRepository.reverseGeocode(lat, lng, App.getInstance().getLocaleManager().getLanguage(), googleApiKey, yandexApiKey)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        place.setLat(lat);
                        place.setLon(lng);
                        place.setAddress(result);
                        showAddress(result, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

        view.disposeOnDestroy(reverseSubscription);
    }


    /**
     * Needs init to have run, as place is dereferenced.
     */
    public void setPlaceName(String name) {
        place.setName(name);
    }

    /**
     * With keepSearch true, only the field text changes and the running search is kept. With false,
     * the search is ended and started again.
     */
    public void showAddress(String address, boolean keepSearch) {
        // The chain is disposed before setAddress so the new text does not flow into the old
        // chain's debounce and lookup.
        if (searchSubscription != null && !searchSubscription.isDisposed() && !keepSearch) {
            searchSubscription.dispose();
        }

        view.setAddress(address);

        // A fresh chain starts after the text is set; its first emitted text is skipped.
        if (!keepSearch) {
            startSearch();
        }
    }

    public void onFocusChanged(boolean hasFocus) {

        // Losing focus does nothing here; the panel is hidden through closeSearch or a precise
        // selection.
        if (hasFocus) {
            view.showSearchPanel();
        }
    }

    /**
     * Approximate results only update the place and the address text. Precise ones also move the
     * marker and camera, rebuild the map-move chain and hide the search panel.
     */
    public void onPlaceSelected(GeoResult result) {
        // The draft takes the result's position and name in both cases.
        place.setLat(result.getLatitude());
        place.setLon(result.getLongitude());
        place.setAddress(result.getName());

        if (result.isApproximate()) {
            showAddress(result.getName(), true);
        } else {
            // Disposing the map chain before the camera moves keeps the old chain from reverse
            // geocoding that move; subscribeMapMoves rebuilds it afterwards.
            if (mapSubscription != null && !mapSubscription.isDisposed()) {
                mapSubscription.dispose();
            }

            view.setMarkerPosition(result.getLatitude(), result.getLongitude());
            view.moveMapCamera(result.getLatitude(), result.getLongitude());
            subscribeMapMoves();
            showAddress(result.getName(), false);
            view.hideSearchPanel(false);
        }
    }

    public void setRadius(int percent) {
        // Multiplying before dividing keeps integer precision: 50 percent gives 150 + 17500 / 100
        // = 325, 0 gives 150, 100 gives 500, and 33 gives 150 + 115 = 265. The slider position is
        // not set back, since the slider is the source.
        int filtered = minRadius + (maxRadius - minRadius) * percent / 100;

        // Before init, the slider value is computed and dropped.
        if (place == null) {
            return;
        }

        place.setRadius(filtered);

        view.setRadiusValue(place.getRadius());
        view.setRadiusText(String.valueOf(place.getRadius()));
    }

    public void closeSearch() {
        // Focus is cleared before the animated hide.
        view.clearSearchFocus();
        view.hideSearchPanel(true);
    }

    public void clearAddress() {
        // Only the field text changes; the draft's address stays. The empty text hides the clear
        // icon and progress through the search chain's doOnNext, and the length filter stops any
        // lookup.
        view.setAddress("");
    }

    public void onAddressClick() {
        view.showSearchPanel();
    }

    public void startSearch() {
        if (searchSubscription != null && !searchSubscription.isDisposed()) {
            searchSubscription.dispose();
        }

        // Each text change first toggles the clear icon and progress on whether the text is empty.
        // The 900 ms debounce then waits for typing to pause, and only texts of three or more
        // characters reach a lookup. switchMap drops an unfinished lookup when newer text arrives,
        // so only results for the latest text are shown.
        searchSubscription = view.getSearchTextChanges()
                .skip(1)
                .doOnNext(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        boolean visible = charSequence.length() != 0;
                        view.setClearIconVisible(visible);
                        view.setProgressVisible(visible);
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(900, TimeUnit.MILLISECONDS)
                .filter(charSequence -> charSequence.length() > 2)
                .switchMap(new Function<CharSequence, ObservableSource<List<GeoResult>>>() {
                    @Override
                    public ObservableSource<List<GeoResult>> apply(CharSequence charSequence) throws Exception {
                        // The forward search uses the API key from the app settings, not the
                        // googleApiKey given to init.
                        String apiKey = App.getInstance().getSettings().getApiKey();
                        // A failed lookup lists nothing, so the search goes on with the next text.
                        return geocodeRepository.geocode(charSequence.toString(), apiKey, App.getInstance().getLocaleManager().getLanguage(), yandexApiKey)
                                .onErrorReturnItem(new ArrayList<>());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GeoResult>>() {
                      @Override
                      public void accept(List<GeoResult> geoResults) throws Exception {
                          view.setProgressVisible(false);
                          view.showSearchResults(geoResults);

                      }
                  },
                        (throwable) -> {
                            // Geocoding errors never reach here because of onErrorReturnItem; any
                            // other error ends the chain after hiding progress.
                            view.setProgressVisible(false);
                        });
        view.disposeOnDestroy(searchSubscription);
    }
}
