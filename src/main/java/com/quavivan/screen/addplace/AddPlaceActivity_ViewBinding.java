/*
 * Looks up every view the add-place activity needs by resource id, stores each in the activity's
 * fields, and attaches two click handlers. Utils.findRequiredViewAsType finds a view inside source
 * and casts it to the given class. The "required" lookups throw if the view is absent, and the
 * quoted text names the field in that error. DebouncingOnClickListener drops a click that arrives
 * while an earlier one is still being handled.
 */
package com.quavivan.screen.addplace;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.MapView;
import com.quavivan.widget.SearchEditText;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class AddPlaceActivity_ViewBinding implements Unbinder {
  public AddPlaceActivity_ViewBinding(final AddPlaceActivity target, View source) {
    View view;
    target.mAddressTextView = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mAddressTextView'", SearchEditText.class);
    target.mPlaceNameEdit = Utils.findRequiredViewAsType(source, R.id.et_place_name, "field 'mPlaceNameEdit'", EditText.class);
    target.mRadiusTextView = Utils.findRequiredViewAsType(source, R.id.radiusText, "field 'mRadiusTextView'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.mySeekBar, "field 'mSeekBar'", SeekBar.class);
    target.mSaveButton = Utils.findRequiredViewAsType(source, R.id.saveButton, "field 'mSaveButton'", Button.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSearchFrame = Utils.findRequiredViewAsType(source, R.id.search_frame, "field 'mSearchFrame'", FrameLayout.class);
    target.mBackIcon = Utils.findRequiredViewAsType(source, R.id.back_icon, "field 'mBackIcon'", ImageView.class);
    // The clear icon is both a field and a click target, so it is looked up once under a
    // description naming both, then cast into mClear and given its listener.
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'clearClick'");
    target.mClear = Utils.castView(view, R.id.clear, "field 'mClear'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearClick();
      }
    });
    target.mSmoothProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mSmoothProgressBar'", SmoothProgressBar.class);
    // The back view is only a click target and is stored in no field.
    view = Utils.findRequiredView(source, R.id.back, "method 'clickBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  /**
   * Nothing is released here, so the activity keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
