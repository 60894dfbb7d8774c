/*
 * Abstraction over the map view that screens drive: camera and zoom control, markers for pins,
 * alarms and places, an accuracy circle and a drawn route. The host forwards its lifecycle through
 * onStart, onResume, onPause and onDestroy. Taps come back through the LocationClickListener or as
 * Coordinate values on a PublishSubject.
 */
package com.quavivan.model.map;

import app.listener.LocationClickListener;
import app.common.model.Coordinate;
import app.model.Position;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Implemented by GoogleMap. Coordinates are passed as latitude, then longitude.
 */
public interface MapController {
    void setZoom(float zoom);

    void setPadding(final int leftPadding, final int topPadding, final int rightPadding, final int bottomPadding);

    void setLocationClickListener(LocationClickListener locationListener);

    void setAccuracyCenter(Double latitude, Double longitude);

    void moveCamera(Double latitude, Double longitude, boolean animate);

    /**
     * Replaces any route drawn before.
     */
    void drawRoute(ArrayList<Position> positions);

    void onResume();

    void setAccuracyRadius(float radius);

    /**
     * GoogleMap handles type values 1 to 4 and ignores other values.
     */
    void setMapType(int type);

    void showAlarm(Double latitude, Double longitude);

    void clear();

    /**
     * GoogleMap also sets the map-wide marker click handler here.
     */
    void showPin(Double latitude, Double longitude);

    void zoomOut();

    void showPlaces();

    void zoomIn();

    void clearMarkers();

    float getZoom();

    /**
     * A PublishSubject delivers only items emitted after subscription, so subscribe before the
     * taps of interest.
     */
    PublishSubject<Coordinate> getLocationSubject();

    void clearAlarm();

    void onDestroy();

    void onPause();

    void onStart();
}
