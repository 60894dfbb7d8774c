/*
 * Draws the app's layers on a Google Maps view: an accuracy circle, a pin, an alarm marker with a
 * circle, a route line with point markers, saved-place markers with circles, and an OpenStreetMap
 * or 2GIS tile overlay chosen by the stored map type. Each layer is kept in its own field or list
 * so later calls can move or remove it. Camera moves are pushed as Coordinates into a subject.
 * Marker taps start a reverse geocode whose subscription goes to the AddressListener. Dependencies
 * come from a Toothpick scope opened in the constructor and closed in onDestroy.
 */
package com.quavivan.model.map;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.geocode.GeocodeRepository;
import com.quavivan.data.storage.KeyValueStorage;

import app.listener.LocationClickListener;
import app.common.model.Coordinate;
import app.model.Place;
import app.model.Position;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import toothpick.Toothpick;

/**
 * Wraps one Google Maps instance behind MapController. Most methods do nothing when the wrapped map is
 * null, but setZoom, setAccuracyCenter, showPin and getZoom need a non-null map.
 */
public class GoogleMap implements MapController {

    /**
     * Package-visible so GoogleMap$$MemberInjector can assign them; they stay null until the
     * Toothpick.inject call at the start of the constructor.
     */
    Resources mResources;
    KeyValueStorage mKeyValueStorage;
    GeocodeRepository mGeocodeRepository;

    /**
     * Saved-place markers and circles, one of each per cached place in the same order; showPlaces
     * removes the old ones from the map and empties both lists before it redraws.
     */
    ArrayList<Marker> placeMarkers = new ArrayList<>();
    ArrayList<Circle> placeCircles = new ArrayList<>();
    /**
     * Created by the first setAccuracyCenter call and moved by later ones; clear drops the
     * reference, so the next setAccuracyCenter adds a new circle.
     */
    Circle accuracyCircle;
    /**
     * One marker per route position from the last drawRoute call, removed and refilled each time a
     * route is drawn.
     */
    private ArrayList<Marker> routeMarkers = new ArrayList<>();
    private com.google.android.gms.maps.GoogleMap map;
    private Context context;
    private Marker pinMarker;
    private Marker alarmMarker;
    private Circle alarmCircle;
    private TileOverlay twoGisOverlay;
    private TileOverlay osmOverlay;

    private Polyline routePolyline;
    /**
     * Held weakly so the map does not keep its owner alive; once the owner is collected, geocode
     * subscriptions are no longer handed off.
     */
    private WeakReference<AddressListener> listenerRef;
    /**
     * Created once, so every getLocationSubject caller shares this one instance.
     */
    private final PublishSubject<Coordinate> locationSubject = PublishSubject.create();

    public GoogleMap(Context context, com.google.android.gms.maps.GoogleMap map, AddressListener addressListener) {
        // Injection has to run first: the setMapType call below reads mKeyValueStorage, which is
        // null until this line fills it. The scope is keyed on this object and closed again in
        // onDestroy.
        Toothpick.inject(this, Toothpick.openScopes(context.getApplicationContext(), this));
        this.context = context;
        this.map = map;
        this.listenerRef = new WeakReference<>(addressListener);
        // A null map skips all listener setup, so the location subject never emits and the
        // accuracy circle is never toggled.
        if (this.map != null) {
            this.map.setMyLocationEnabled(true);
            setMapType(mKeyValueStorage.getMapType());
            this.map.setOnCameraMoveListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    // Runs on each move frame, so subscribers get many Coordinates during one drag
                    // or animation, not just its end point.
                    locationSubject.onNext(new Coordinate(GoogleMap.this.map.getCameraPosition().target.latitude, GoogleMap.this.map.getCameraPosition().target.longitude));
                }
            });

            // These two listeners toggle the accuracy circle: setVisible(false) when the camera starts
            // moving and setVisible(true) from the next listener. Both do nothing until a circle has been
            // drawn.
            this.map.setOnCameraMoveStartedListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    if (accuracyCircle != null) {
                        accuracyCircle.setVisible(false);
                    }
                }
            });
            this.map.setOnCameraIdleListener(new com.google.android.gms.maps.GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (accuracyCircle != null) {
                        accuracyCircle.setVisible(true);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        Toothpick.closeScope(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        // Reapplies the stored map type at each start; for types 3 and 4 the old overlay is
        // cleared first, so repeated starts do not stack overlays.
        setMapType(mKeyValueStorage.getMapType());
    }

    /**
     * Nulls each overlay field after calling remove() on it. setMapType relies on both fields being
     * null before it adds a new overlay.
     */
    private void clearTileOverlays() {
        if (twoGisOverlay != null) {
            twoGisOverlay.remove();
            twoGisOverlay = null;
        }

        if (osmOverlay != null) {
            osmOverlay.remove();
            osmOverlay = null;
        }
    }

    @Override
    public void setZoom(float zoom) {
        map.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLocationClickListener(final LocationClickListener locationListener) {
        // Wrapped weakly so the map click handler does not keep the caller alive; once it is
        // collected, map clicks are ignored. A later call replaces the previous click handler.
        final WeakReference<LocationClickListener> weakListener = new WeakReference<>(locationListener);
        if (map != null) {
            map.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {

                    if (weakListener.get() != null) {
                        weakListener.get().onLocationClick(latLng.latitude, latLng.longitude);
                    }
                }
            });
        }
    }

    @Override
    public void setAccuracyCenter(Double latitude, Double longitude) {
        // The first call creates the circle without setting a radius; setAccuracyRadius only acts
        // on an existing circle, so a radius set before this first call has no effect and must be
        // set again afterwards.
        if (accuracyCircle == null) {
            accuracyCircle = map.addCircle(new CircleOptions()
                    .center(new LatLng(latitude, longitude))
                    .fillColor(mResources.getColor(R.color.circle_fill_yellow))
                    .strokeWidth(0f)
                    .zIndex(1f));
        } else {
            accuracyCircle.setCenter(new LatLng(latitude, longitude));
        }
    }

    @Override
    public void moveCamera(final Double latitude, final Double longitude, boolean animate) {

        final LatLng newCameraPosition = new LatLng(latitude, longitude);

        if (map != null) {
            CameraPosition.Builder builder = new CameraPosition.Builder();
            // Keeps the current zoom and changes only the target, so moving the camera never zooms
            // in or out.
            builder.zoom(map.getCameraPosition().zoom);
            builder.target(newCameraPosition);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());

            if (animate) {
                map.animateCamera(update);
            } else {
                map.moveCamera(update);
            }
        }
    }

    @Override
    public void drawRoute(ArrayList<Position> positions) {

        if (map != null) {
            // Removes the previous route line and its point markers before drawing, so only the
            // latest route is shown.
            if (routePolyline != null) {
                routePolyline.remove();
                routePolyline = null;
            }

            if (routeMarkers != null) {
                for (Marker m : routeMarkers) {
                    m.remove();
                }

                routeMarkers.clear();
            }
            // Redraws the saved places too, removing and re-adding their markers and circles from
            // the places cache.
            showPlaces();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            PolylineOptions line = new PolylineOptions();

            line.width(mResources.getDimensionPixelSize(R.dimen.track_width));
            line.color(mResources.getColor(R.color.route_color));
            line.zIndex(1f);
            // Each position adds one polyline vertex and one centred marker, in list order; three
            // positions give a two-segment line with three markers. An empty list leaves an empty
            // polyline and no markers.
            for (int i = 0; i < positions.size(); i++) {
                Position movement = positions.get(i);

                LatLng point = new LatLng(movement.getLatitude(), movement.getLongitude());

                line.add(point);

                builder.include(point);
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(point)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_green))
                        .zIndex(1.5f));

                routeMarkers.add(marker);
            }

            // Added after the loop so the line gets all points at once; zIndex 1 keeps it below
            // the point markers at 1.5.
            routePolyline = map.addPolyline(line);
        }
    }

    @Override
    public void setAccuracyRadius(float radius) {
        // Logged before the null check, so the value is reported even when no accuracy circle
        // exists yet and nothing changes.
        EventPoster.reportEvent("radius: " + String.valueOf(radius));
        if (accuracyCircle != null) {
            // negative radius falls back to 100
            double value = radius < 0 ? 100d : radius;
            // For example -5 becomes 100 while 0 stays 0; the map reads circle radii in metres.
            accuracyCircle.setRadius(value);
        }
    }

    @Override
    public void setMapType(int type) {
        if (map != null) {
            // Only types 1 to 4 are handled; any other value leaves the base map and overlays as
            // they are.
            switch (type) {
                case 1:
                    map.setMapType(1);
                    clearTileOverlays();
                    break;
                case 2:
                    map.setMapType(2);
                    clearTileOverlays();
                    break;
                case 3:
                    // OpenStreetMap tiles over an empty base map
                    clearTileOverlays();
                    map.setMapType(0);
                    // Tiles are 256 by 256 pixels, and zIndex 0.5 keeps the overlay under the
                    // circles and route line, which use zIndex 1 or more.
                    osmOverlay = map.addTileOverlay(new TileOverlayOptions()
                            .tileProvider(new OpenStreetMapTileProvider(256, 256))
                            .zIndex(0.5f)
                            .visible(true));
                    break;
                case 4:
                    // 2GIS tiles over an empty base map
                    clearTileOverlays();
                    map.setMapType(0);
                    twoGisOverlay = map.addTileOverlay(new TileOverlayOptions()
                            .tileProvider(new TwoGisTileProvider())
                            .zIndex(0.5f)
                            .visible(true));
                    break;
            }
        }
    }

    @Override
    public void showAlarm(Double latitude, Double longitude) {

        final LatLng point = new LatLng(latitude, longitude);

        if (map != null) {
            // Removes the previous alarm marker and circle first, because the fields below are
            // overwritten and the old ones would otherwise stay on the map.
            clearAlarm();
            alarmMarker = map.addMarker(new MarkerOptions()
                    .position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_alarm))
                    .zIndex(2f)
            );
            alarmMarker.setAnchor(0.5f, 0.5f);

            // A 40 metre circle around the alarm point at zIndex 1.5, under the alarm marker at 2.
            alarmCircle = map.addCircle(new CircleOptions()
                            .center(point)
                            .fillColor(mResources.getColor(R.color.primary_alpha))
                            .strokeColor(mResources.getColor(R.color.primary))
                            .radius(40d)
                            .strokeWidth(0f)
                            .zIndex(1.5f)
            );
        }
    }

    @Override
    public void clear() {
        if (map != null) {
            EventPoster.reportEvent("clear map");
            // The overlay, pin and accuracy circle fields are nulled without calling remove() on
            // them. The stored type is then reapplied, so types 3 and 4 get a fresh overlay.
            map.clear();
            osmOverlay = null;
            twoGisOverlay = null;
            pinMarker = null;
            accuracyCircle = null;
            setMapType(mKeyValueStorage.getMapType());
        }
    }

    @Override
    public void showPin(Double latitude, Double longitude) {

        final LatLng position = new LatLng(latitude, longitude);

        // An existing pin is moved rather than re-added; its info window is hidden because any
        // address it shows belongs to the old position.
        if (pinMarker != null) {
            pinMarker.setPosition(position);
            pinMarker.hideInfoWindow();
        } else {
            // zIndex 3 is the highest used here, so the pin stays above the alarm marker at 2 and
            // the route markers at 1.5.
            pinMarker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
                    .zIndex(3f));
            pinMarker.setAnchor(0.5f, 0.5f);
        }

        // Set on every showPin call, replacing the previous handler; it applies to every marker on
        // the map, not just the pin, so place, route and alarm markers also trigger a reverse
        // geocode.
        map.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // Looks up the address for the tapped marker's position, passing the app language
                // and the two map API keys from resources; a failure is swallowed and the marker
                // stays unchanged.
                Disposable geocodeSubscription = mGeocodeRepository.reverseGeocode(marker.getPosition().latitude,
                        marker.getPosition().longitude, App.getInstance().getLocaleManager().getLanguage(), context.getString(R.string.google_map_api_key), context.getString(R.string.yandex_map_api_key))
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(address -> {
                            // A marker that already has a different non-empty title, such as a
                            // place titled with its name, keeps it and gets the address as its
                            // snippet; an untitled pin gets the address as its title. For a place
                            // named Home, the info window shows Home above the address.
                            if (marker.getTitle() != null && marker.getTitle().length() > 0 && !marker.getTitle().equals(address)) {
                                marker.setSnippet(address);
                            } else {
                                marker.setTitle(address);
                            }
                            marker.showInfoWindow();
                        }, throwable -> {
                        });

                // The listener owns disposing the subscription; if the listener has been
                // collected, nothing else holds it.
                if (listenerRef.get() != null) {
                    listenerRef.get().addAddressSubscription(geocodeSubscription);
                }

                // Returning true consumes the tap, so the map skips its default handling and the
                // info window opens only from the geocode result.
                return true;
            }
        });
    }

    @Override
    public void zoomOut() {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomOut());
        }
    }

    @Override
    public void showPlaces() {
        // Any exception while drawing is logged and swallowed; places drawn before the failure
        // stay on the map and in the lists.
        try {
            if (map != null) {
                if (placeMarkers != null) {
                    for (Marker m : placeMarkers) {
                        m.remove();
                    }

                    placeMarkers.clear();
                }

                if (placeCircles != null) {
                    for (Circle c : placeCircles) {
                        c.remove();
                    }

                    placeCircles.clear();
                }
                EventPoster.reportEvent("add places");
                // Each cached place gets a titled marker with its address as snippet and a filled
                // circle at the same centre; an empty cache leaves no places drawn.
                for (Place place : mKeyValueStorage.getPlacesCache()) {
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(place.getLat(), place.getLon()))
                            .title(place.getName())
                            .anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.place_pin))
                            .snippet(place.getAddress())
                            .zIndex(1f)
                    );

                    placeMarkers.add(marker);

                    // The place radius is used as the circle radius, which the map reads in
                    // metres.
                    Double radius = (double) place.getRadius();
                    Circle circle = map.addCircle(new CircleOptions()
                                    .center(new LatLng(place.getLat(), place.getLon()))
                                    .fillColor(mResources.getColor(R.color.circle_fill_yellow))
                                    .radius(radius)
                                    .strokeWidth(0f)
                                    .zIndex(1f)
                    );

                    placeCircles.add(circle);
                }
            }
        } catch (Exception exception) {
            EventPoster.reportEvent(exception.getMessage());
        }
    }

    @Override
    public void zoomIn() {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.zoomIn());
        }
    }

    @Override
    public void clearMarkers() {

        // Works without a map reference; each removed item's field is nulled, so the next showPin
        // or showAlarm adds fresh ones. The accuracy circle, route and places are left in place.
        if (pinMarker != null) {
            pinMarker.remove();
            pinMarker = null;
        }

        if (alarmMarker != null) {
            alarmMarker.remove();
            alarmMarker = null;
        }

        if (alarmCircle != null) {
            alarmCircle.remove();
            alarmCircle = null;
        }
    }

    @Override
    public float getZoom() {
        return map.getCameraPosition().zoom;
    }

    @Override
    public PublishSubject<Coordinate> getLocationSubject() {
        // Being a PublishSubject, it gives a new subscriber only the moves made after it
        // subscribes.
        return locationSubject;
    }

    @Override
    public void clearAlarm() {
        if (map != null) {

            // Calls remove() on the alarm overlays but keeps the fields set. showAlarm
            // overwrites them on its next call.
            if (alarmMarker != null) {
                alarmMarker.remove();
            }

            if (alarmCircle != null) {
                alarmCircle.remove();
            }
        }
    }


}
