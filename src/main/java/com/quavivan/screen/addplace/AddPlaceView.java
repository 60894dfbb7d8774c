package com.quavivan.screen.addplace;

import android.location.Location;

import app.model.GeoResult;
import com.quavivan.app.model.MapCenter;
import app.ui.view.ScreenView;

import f.d.g_2;

import java.util.List;

/**
 * View contract the presenter drives for the add-place screen: map marker and camera, radius
 * controls, address field, search results and save state.
 */
public interface AddPlaceView extends ScreenView {

  void setSaveEnabled(boolean enabled);

  void setClearIconVisible(boolean visible);

  void setProgressVisible(boolean visible);

  Location getLastLocation();

  f.d.u.a<MapCenter> getMapMoves();

  void setPlaceName(String placeName);

  void setRadiusText(String text);

  void setAddress(String text);

  void setRadiusValue(int radius);

  void setRadiusProgress(int percent);

  g_2<CharSequence> getSearchTextChanges();

  void showSearchResults(List<GeoResult> result);

  void setMarkerPosition(double latitude, double longitude);

  void moveMapCamera(double latitude, double longitude);

  void hideKeyboard2();

  void showMapView();

  void close();
}
