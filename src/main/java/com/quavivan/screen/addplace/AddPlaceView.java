package com.quavivan.screen.addplace;

import android.location.Location;

import app.model.GeoResult;
import app.common.model.Coordinate;
import app.ui.view.ScreenView;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import java.util.List;

/**
 * View contract the presenter drives for the add-place screen: map marker and camera, radius
 * controls, address field, search panel and results.
 */
public interface AddPlaceView extends ScreenView {

  void hideSearchPanel(boolean animate);

  void setClearIconVisible(boolean visible);

  void setProgressVisible(boolean visible);

  Location getLastLocation();

  Subject<Coordinate> getMapMoves();

  void setPlaceName(String placeName);

  void setRadiusText(String text);

  void setAddress(String text);

  void setRadiusValue(int radius);

  void setRadiusProgress(int percent);

  Observable<CharSequence> getSearchTextChanges();

  void showSearchResults(List<GeoResult> result);

  void setMarkerPosition(double latitude, double longitude);

  void moveMapCamera(double latitude, double longitude);

  void showSearchPanel();

  void clearSearchFocus();

  void close();
}
