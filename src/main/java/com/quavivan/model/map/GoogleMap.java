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

import app.listener.LocationListener;
import app.common.model.Coordinate;
import app.model.Place;
import app.model.Position;
import app.util.EventPoster;
import app.util.RxTransformers;

import f.d.n.b;
import f.d.u.a;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import toothpick.Toothpick;

/**
 * Wraps one Google Maps instance behind MapView2. Most methods do nothing when the wrapped map is
 * null, but setZoom, setAccuracyCenter, showPin and getZoom need a non-null map.
 */
public class GoogleMap implements MapView2 {

    Resources mResources;
    KeyValueStorage mKeyValueStorage;
    GeocodeRepository mGeocodeRepository;

    /**
     * Filled only by showPlaces, with one marker and one circle for each cached place.
     */
    ArrayList<Marker> placeMarkers = new ArrayList<>();
    ArrayList<Circle> placeCircles = new ArrayList<>();
    Circle accuracyCircle;
    private ArrayList<Marker> routeMarkers = new ArrayList<>();
    private com.google.android.gms.maps.GoogleMap map;
    private Context context;
    private Marker pinMarker;
    private Marker alarmMarker;
    private Circle alarmCircle;
    private TileOverlay twoGisOverlay;
    private TileOverlay osmOverlay;

    private Polyline routePolyline;
    private WeakReference<AddressListener> listenerRef;
    /**
     * Fed by the first listener registered in the constructor and returned unchanged by
     * getLocationSubject.
     */
    private final a<Coordinate> locationSubject = a.h();

    public GoogleMap(Context context, com.google.android.gms.maps.GoogleMap map, AddressListener addressListener) {
        // Injection has to come first because setMapType below reads mKeyValueStorage, and the
        // member injector fills that field.
        Toothpick.inject(this, Toothpick.a(context.getApplicationContext(), this));
        this.context = context;
        this.map = map;
        // Held weakly so this map never keeps the address listener alive. The marker click handler
        // checks for null before each use.
        this.listenerRef = new WeakReference<>(addressListener);
        if (this.map != null) {
            this.map.a(true);
            // Applies the stored map type as soon as the map exists, so types 3 and 4 get their
            // tile overlay before first display.
            setMapType(mKeyValueStorage.getMapType());
            this.map.a(new com.google.android.gms.maps.GoogleMap.b() {
                @Override
                public void e() {
                    locationSubject.a(new Coordinate(GoogleMap.this.map.b().a.a, GoogleMap.this.map.b().a.b));
                }
            });

            // These two listeners toggle the accuracy circle: a(false) when the camera starts
            // moving and a(true) from the next listener. Both do nothing until a circle has been
            // drawn.
            this.map.setOnCameraMoveStartedListener(new com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    if (accuracyCircle != null) {
                        accuracyCircle.a(false);
                    }
                }
            });
            this.map.a(new com.google.android.gms.maps.GoogleMap.a() {
                @Override
                public void h() {
                    if (accuracyCircle != null) {
                        accuracyCircle.a(true);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        Toothpick.a(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStart() {
        // Reads the stored type again on every start, so a type changed while the view was stopped
        // takes effect when it returns.
        setMapType(mKeyValueStorage.getMapType());
    }

    /**
     * Nulls each overlay field after calling a() on it. setMapType relies on both fields being
     * null before it adds a new overlay.
     */
    private void clearTileOverlays() {
        if (twoGisOverlay != null) {
            twoGisOverlay.a();
            twoGisOverlay = null;
        }

        if (osmOverlay != null) {
            osmOverlay.a();
            osmOverlay = null;
        }
    }

    @Override
    public void setZoom(float zoom) {
        map.b(CameraUpdateFactory.a(zoom));
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setLocationClickListener(final LocationListener locationListener) {
        // Held weakly, so map clicks that arrive after the listener has been collected are
        // ignored.
        final WeakReference<LocationListener> weakListener = new WeakReference<>(locationListener);
        if (map != null) {
            map.a(new com.google.android.gms.maps.GoogleMap.d_2() {
                @Override
                public void a(LatLng latLng) {

                    if (weakListener.get() != null) {
                        weakListener.get().onLocationChanged(latLng.a, latLng.b);
                    }
                }
            });
        }
    }

    @Override
    public void setAccuracyCenter(Double latitude, Double longitude) {
        // The circle is created once and only recentred after that. setAccuracyRadius has no
        // effect until this method has run at least once.
        if (accuracyCircle == null) {
            accuracyCircle = map.addCircle(new CircleOptions()
                    .center(new LatLng(latitude, longitude))
                    .a(mResources.getColor(R.color.circle_fill_yellow))
                    .a(0f)
                    .b(1f));
        } else {
            accuracyCircle.setCenter(new LatLng(latitude, longitude));
        }
    }

    @Override
    public void moveCamera(final Double latitude, final Double longitude, boolean animate) {

        final LatLng newCameraPosition = new LatLng(latitude, longitude);
        final LatLng centerPosition = newCameraPosition;

        if (map != null) {
            CameraPosition.Builder builder = new CameraPosition.Builder();
            // Carries over the value that getZoom returns, so only the camera target changes.
            builder.c(map.b().b);
            builder.target(centerPosition);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(builder.build());

            if (animate) {
                map.a(update);
            } else {
                map.b(update);
            }
        }
    }

    @Override
    public void drawRoute(ArrayList<Position> positions) {

        // Removes the old polyline and route markers, then redraws the places, then adds the new
        // route.
        if (map != null) {
            if (routePolyline != null) {
                routePolyline.a();
                routePolyline = null;
            }

            if (routeMarkers != null) {
                for (Marker m : routeMarkers) {
                    m.d();
                }

                routeMarkers.clear();
            }
            showPlaces();

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            PolylineOptions line = new PolylineOptions();

            line.a((float) mResources.getDimensionPixelSize(R.dimen.track_width));
            line.a(mResources.getColor(R.color.route_color));
            line.b(1f);
            // Each position adds one polyline vertex and one marker at the same point. An empty
            // list still adds a polyline with no points.
            for (int i = 0; i < positions.size(); i++) {
                Position movement = positions.get(i);

                LatLng point = new LatLng(movement.getLatitude(), movement.getLongitude());

                line.add(point);

                builder.include(point);
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(point)
                        .a(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_green))
                        .a(1.5f));

                routeMarkers.add(marker);
            }

            routePolyline = map.addPolyline(line);
        }
    }

    @Override
    public void setAccuracyRadius(float radius) {
        // Every radius is reported, negative ones included, before the check below.
        EventPoster.reportEvent("radius: " + String.valueOf(radius));
        // Nothing happens until setAccuracyCenter has created the circle.
        if (accuracyCircle != null) {
            Double temp = new Double(radius);
            // negative radius falls back to 100
            Double value = radius < 0 ? 100d : temp;
            accuracyCircle.setRadius(value);
        }
    }

    @Override
    public void setMapType(int type) {
        if (map != null) {
            // Types other than 1 to 4 leave the map type and the overlays as they are.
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
                    osmOverlay = map.addTileOverlay(new TileOverlayOptions()
                            .tileProvider(new OpenStreetMapTileProvider(256, 256))
                            .a(0.5f)
                            .a(true));
                    break;
                case 4:
                    // 2GIS tiles over an empty base map
                    clearTileOverlays();
                    map.setMapType(0);
                    twoGisOverlay = map.addTileOverlay(new TileOverlayOptions()
                            .tileProvider(new TwoGisTileProvider())
                            .a(0.5f)
                            .a(true));
                    break;
            }
        }
    }

    @Override
    public void showAlarm(Double latitude, Double longitude) {

        final LatLng point = new LatLng(latitude, longitude);

        if (map != null) {
            // Removes the previous alarm marker and circle, so each call shows exactly one alarm.
            clearAlarm();
            alarmMarker = map.addMarker(new MarkerOptions()
                    .position(point)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_alarm))
                    .a(2f)
            );
            alarmMarker.a(0.5f, 0.5f);

            alarmCircle = map.addCircle(new CircleOptions()
                            .center(point)
                            .a(mResources.getColor(R.color.primary_alpha))
                            .b(mResources.getColor(R.color.primary))
                            .radius(40d)
                            .a(0f)
                            .b(1.5f)
            );
        }
    }

    @Override
    public void clear() {
        if (map != null) {
            EventPoster.reportEvent("clear map");
            // The overlay fields are nulled without calling a() on them. The stored type is then
            // reapplied, so types 3 and 4 get a fresh overlay.
            map.a();
            osmOverlay = null;
            twoGisOverlay = null;
            setMapType(mKeyValueStorage.getMapType());
        }
    }

    @Override
    public void showPin(Double latitude, Double longitude) {

        final LatLng position = new LatLng(latitude, longitude);

        // Reuses the single pin marker. The click listener set below is map-wide, so it handles
        // clicks on every marker, not only the pin.
        if (pinMarker != null) {
            pinMarker.setPosition(position);
            pinMarker.c();
        } else {
            pinMarker = map.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin))
                    .a(3f));
            pinMarker.a(0.5f, 0.5f);
        }

        map.setOnMarkerClickListener(new com.google.android.gms.maps.GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {

                // Reverse-geocodes the clicked marker in the app's current language. Errors are
                // ignored and the marker text stays as it was.
                b geocodeSubscription = mGeocodeRepository.reverseGeocode(marker.a().a,
                        marker.a().b, App.getInstance().getLocaleManager().getLanguage(), context.getString(R.string.google_map_api_key), context.getString(R.string.yandex_map_api_key))
                        .a(RxTransformers.applySchedulers())
                        .a((f.d.p.c_2<String>) address -> {
                            if (marker.b() != null && marker.b().length() > 0 && !marker.b().equals(address)) {
                                marker.a(address);
                            } else {
                                marker.b(address);
                            }
                            marker.e();
                        }, (f.d.p.c_2<Throwable>) throwable -> {
                        });

                // The subscription is handed on only while the address listener is still
                // reachable.
                if (listenerRef.get() != null) {
                    listenerRef.get().showAddress(geocodeSubscription);
                }

                // Returning true consumes the click, so the map's default marker-click behaviour
                // does not run.
                return true;
            }
        });
    }

    @Override
    public void zoomOut() {
        if (map != null) {
            map.a(CameraUpdateFactory.b());
        }
    }

    @Override
    public void showPlaces() {
        // Any exception is reported and swallowed, and the markers added before the failure stay
        // on the map.
        try {
            if (map != null) {
                if (placeMarkers != null) {
                    for (Marker m : placeMarkers) {
                        m.d();
                    }

                    placeMarkers.clear();
                }

                if (placeCircles != null) {
                    for (Circle c : placeCircles) {
                        c.a();
                    }

                    placeCircles.clear();
                }
                EventPoster.reportEvent("add places");
                for (Place place : mKeyValueStorage.getPlacesCache()) {
                    Marker marker = map.addMarker(new MarkerOptions()
                            .position(new LatLng(place.getLat(), place.getLon()))
                            .b(place.getName())
                            .a(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.place_pin))
                            .b(place.getName())
                            .a(place.getAddress())
                            .a(1f)
                    );

                    placeMarkers.add(marker);

                    // The place radius is widened to double for the circle, which is centred on
                    // the same point as the marker.
                    Double radius = (double) place.getRadius();
                    Circle circle = map.addCircle(new CircleOptions()
                                    .center(new LatLng(place.getLat(), place.getLon()))
                                    .a(mResources.getColor(R.color.circle_fill_yellow))
                                    .radius(radius)
                                    .a(0f)
                                    .b(1f)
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
            map.a(CameraUpdateFactory.a());
        }
    }

    @Override
    public void clearMarkers() {

        // Removes and forgets the pin and alarm overlays. Place markers, route markers and the
        // accuracy circle stay.
        if (pinMarker != null) {
            pinMarker.d();
            pinMarker = null;
        }

        if (alarmMarker != null) {
            alarmMarker.d();
            alarmMarker = null;
        }

        if (alarmCircle != null) {
            alarmCircle.a();
            alarmCircle = null;
        }
    }

    @Override
    public float getZoom() {
        // Requires a non-null map.
        return map.b().b;
    }

    @Override
    public a<Coordinate> getLocationSubject() {
        return locationSubject;
    }

    @Override
    public void clearAlarm() {
        if (map != null) {

            // Calls d() and a() on the alarm overlays but keeps the fields set. showAlarm
            // overwrites them on its next call.
            if (alarmMarker != null) {
                alarmMarker.d();
            }

            if (alarmCircle != null) {
                alarmCircle.a();
            }
        }
    }


}
