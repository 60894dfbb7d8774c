/*
 * Screen for creating or editing a saved place: a map with a centre point and radius circle, an
 * address search field with a slide-in result list, a name field and a radius seek bar. The
 * activity renders and forwards input, while AddPlacePresenter receives clicks, text, focus and
 * seek bar changes and calls back through the AddPlaceView methods. Startup runs in order:
 * onCreate wires the views and builds the presenter, getReadyMap attaches the map, and the
 * map-ready callback runs initMap, which passes the optional "PLACE" extra to presenter.init.
 * Whether the search frame is visible decides what Back does.
 */
package com.quavivan.screen.addplace;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.model.map.MapController;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.widget.MapView;
import com.quavivan.widget.SearchEditText;

import app.listener.MapListener;
import app.model.GeoResult;
import app.common.model.Coordinate;
import app.model.Place;
import app.util.GeoUtil;
import app.core.util.decoration.DividerDecoration;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.nlopez.smartlocation.SmartLocation;
import io.reactivex.Observable;
import io.reactivex.subjects.Subject;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddPlaceActivity extends BaseActivity implements AddPlaceView {

    /**
     * Created in onCreate. setAddress empties it and showSearchResults fills it with GeoResult
     * rows.
     */
    private SlimAdapter adapter;
    /**
     * Loaded in onCreate; the slide-down animation hides the search frame when it ends.
     */
    Animation slideDownAnimation;
    Animation slideUpAnimation;
    private AddPlacePresenter presenter;
    @BindView(R.id.address)
    SearchEditText mAddressTextView;
    @BindView(R.id.back)
    ImageView mBackIcon;
    @BindView(R.id.clear)
    ImageView mClear;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.place_name)
    EditText mPlaceNameEdit;
    @BindView(R.id.radius_text)
    TextView mRadiusTextView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.save)
    Button mSaveButton;
    @BindView(R.id.search_frame)
    FrameLayout mSearchFrame;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.progressBar)
    SmoothProgressBar mSmoothProgressBar;
    private RxPermissions permissions;

    @Override
    public void setProgressVisible(boolean visible) {
        mSmoothProgressBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public Location getLastLocation() {
        // May be null when no location is known; showSearchResults then skips sorting.
        return SmartLocation.with(this).location().getLastLocation();
    }

    @Override
    public Subject<Coordinate> getMapMoves() {
        // Calls getMap() directly, so unlike the guarded setters below it needs the map to be
        // ready.
        return mMapView.getMap().getLocationSubject();
    }

    @Override
    public void close() {
        // RESULT_OK with an empty Intent goes back to the activity that used start, matched by its
        // request code. Leaving through Back or the back icon sets no result.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public Observable<CharSequence> getSearchTextChanges() {
        // RxBinding emits the field's current text on subscribe, then every change after that.
        return RxTextView.textChanges(mAddressTextView);
    }

    @Override
    public void showSearchPanel() {
        // The guard keeps the slide-up animation from replaying while the panel is already shown.
        if (mSearchFrame.getVisibility() != View.VISIBLE) {
            mSearchFrame.setVisibility(View.VISIBLE);
            mSearchFrame.startAnimation(slideUpAnimation);
        }
        // The close icon marks search mode; hideSearchPanel puts the back icon back.
        mBackIcon.setImageResource(R.drawable.close);
    }

    // Returns the map when it is ready; otherwise attaches it and initializes the screen once it is available.
    public MapController getReadyMap() {
        if (mMapView.getMap() != null) {
            return mMapView.getMap();
        }
        mMapView.attach(getSupportFragmentManager(), new MapListener() {
            @Override
            public void onMapReady(MapController map) {
                initMap();
            }
        });
        return null;
    }

    /**
     * Runs once the map exists. Before that, getReadyMap returns null and the map-ready
     * callback calls this again.
     */
    public void initMap() {
        MapController map = getReadyMap();
        if (map == null) {
            return;
        }
        // Zoom 15 is set on each successful initMap call, before presenter.init runs.
        map.setZoom(15f);
        mMapView.showMapControls();
        // Null means a new place; start adds the extra only when it is given a non-null Place.
        final Place place = getIntent().hasExtra("PLACE") ? (Place) getIntent().getSerializableExtra("PLACE") : null;
        presenter.init(place, getString(R.string.google_map_api_key), getString(R.string.yandex_map_api_key));
        // Subscribed after presenter.init, so the first emission, the field's text at that moment,
        // reaches setPlaceName right away, and later edits follow.
        addDisposable(RxTextView.textChanges(mPlaceNameEdit).subscribe(sequence -> {
            presenter.setPlaceName(sequence.toString());
        }));

        int color = getResources().getColor(R.color.seekbar_color);

        mSeekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        // SeekBar.getThumb exists only from API 16, so the thumb is tinted on those versions while
        // the progress track is tinted on all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mSeekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void moveMapCamera(double latitude, double longitude) {
        // Camera moves requested before the map is ready are dropped, not queued.
        if (getReadyMap() != null) {
            getReadyMap().moveCamera(latitude, longitude, false);
        }
    }

    @Override
    public void setAddress(String address) {
        // Empties the result list first so old matches never sit under a newly set address. The
        // selection puts the cursor after the text, for example at index 12 for a 12-character
        // address.
        adapter.updateData(new ArrayList());
        mAddressTextView.setText(address);
        mAddressTextView.setSelection(address.length());
    }

    @Override
    public void setClearIconVisible(boolean visible) {
        mClear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMarkerPosition(double latitude, double longitude) {
        if (getReadyMap() != null) {
            // Moves the circle's centre through setAccuracyCenter; ignored until the map is ready.
            mMapView.getMap().setAccuracyCenter(latitude, longitude);
        }
    }

    @Override
    public void setPlaceName(String placeName) {
        mPlaceNameEdit.setText(placeName);
    }

    @Override
    public void setRadiusProgress(int percent) {
        // SeekBar calls onProgressChanged for a changed programmatic value too, so this also
        // reaches presenter.setRadius, with fromUser false.
        mSeekBar.setProgress(percent);
    }

    @Override
    public void setRadiusText(String text) {
        // Appends a fixed unit suffix to the text the presenter supplies; for example, "250" gets
        // the suffix added after it.
        mRadiusTextView.setText(text + "м");
    }

    @Override
    public void setRadiusValue(int value) {
        if (getReadyMap() != null) {
            // Resizes the map circle; skipped until the map is ready.
            mMapView.getMap().setAccuracyRadius(value);
        }
    }

    @Override
    public void hideSearchPanel(boolean animate) {
        // The slide-down listener sets INVISIBLE when the animation ends. With animate false, the
        // frame is hidden at once instead.
        mSearchFrame.startAnimation(slideDownAnimation);
        if (!animate) {
            mSearchFrame.setVisibility(View.INVISIBLE);
        }
        mBackIcon.setImageResource(R.drawable.ic_back_place);
        clearSearchFocus();
    }

    @Override
    public void clearSearchFocus() {
        AddPlaceActivity.this.hideKeyboard(mAddressTextView);
        // Moving focus to the address layout takes it off mAddressTextView, so the field's focus
        // listener reports false to presenter.onFocusChanged.
        findViewById(R.id.address_layout).requestFocus();
    }

    @Override
    public void showSearchResults(List<GeoResult> list) {
        // Sorting needs a known location; without one, results keep the order they arrived in.
        final Location current = getLastLocation();
        if (current != null) {
            // Nearest results to the current location first
            Collections.sort(list, new Comparator<GeoResult>() {
                @Override
                public int compare(GeoResult o1, GeoResult o2) {
                    // Both distances are recomputed on each comparison with GeoUtil.distanceKm.
                    // For example, 0.4 km against 2.1 km gives -1, putting the nearer result
                    // first. The list passed in is reordered in place.
                    double distance1 = GeoUtil.distanceKm(current.getLatitude(), current.getLongitude(), o1.getLatitude(), o1.getLongitude());
                    double distance2 = GeoUtil.distanceKm(current.getLatitude(), current.getLongitude(), o2.getLatitude(), o2.getLongitude());
                    if (distance1 < distance2) {
                        return -1;
                    }
                    if (distance1 == distance2) {
                        return 0;
                    }
                    return 1;
                }
            });
        }
        adapter.updateData(list);
    }

    @OnClick({R.id.clear})
    void clearClick() {
        // Clearing is left entirely to the presenter; nothing is reset here directly.
        presenter.clearAddress();
    }

    @OnClick({R.id.back})
    void clickBack() {
        // Back arrow: with search open it goes to presenter.closeSearch; otherwise the screen
        // finishes without a result.
        if (mSearchFrame.getVisibility() == View.VISIBLE) {
            presenter.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes Back so the default dispatch never sees it. With search open the
        // panel slides away; otherwise onBackPressed runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mSearchFrame.getVisibility() == View.VISIBLE) {
                hideSearchPanel(true);
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (mSearchFrame.getVisibility() == View.VISIBLE) {
            hideSearchPanel(true);
        } else {
            // The default handling finishes the screen without calling close, so no RESULT_OK is
            // set.
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        ButterKnife.bind(this);
        // Both animations are loaded once and reused for every opening and closing of the search
        // panel.
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_animation);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down_animation);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                AddPlaceActivity.this.mSearchFrame.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        // Starts hidden; setProgressVisible toggles it later.
        mSmoothProgressBar.setVisibility(View.INVISIBLE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, false));
        SlimAdapter adapter = SlimAdapter.create();
        // Each GeoResult row shows a name and a description, and a tap on the row goes to
        // presenter.onPlaceSelected.
        adapter.register(R.layout.item_search_address, new SlimInjector<GeoResult>() {
            @Override
            public void onInject(final GeoResult geoResult, IViewInjector holder) {
                holder.text(R.id.address, geoResult.getName());
                holder.text(R.id.description, geoResult.getDescription());
                holder.clicked(R.id.address_item, view -> presenter.onPlaceSelected(geoResult));
            }
        });
        adapter.attachTo(mRecyclerView);
        this.adapter = adapter;
        // Starts attaching the map; initMap runs from the ready callback, not from here.
        getReadyMap();
        permissions = new RxPermissions(this);
        // Receives the repository, geocode repository and key-value storage inherited from
        // BaseActivity, plus an RxPermissions bound to this activity.
        presenter = new AddPlacePresenter(this, mRepository, mGeocodeRepository, mKeyValueStorage, permissions);
        mPlaceNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // For the name field, Enter or Done only hides the keyboard; returning false
                // leaves the default action handling in place.
                if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(mPlaceNameEdit);
                }
                return false;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // Fires for user drags and programmatic setProgress alike, because fromUser is
                // ignored.
                presenter.setRadius(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.save();
            }
        });
        // Consume clicks on the search overlay
        mSearchFrame.setOnClickListener(view -> {
        });
        mAddressTextView.setOnClickListener(view -> {
            presenter.onAddressClick();
        });
        mAddressTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                presenter.onFocusChanged(focused);
            }
        });
        // A Back key reported by the search field closes the panel with animation; other keys are
        // ignored.
        mAddressTextView.setKeyImeChangeListener((i, keyEvent) -> {
            // Closes the search panel the same way dispatchKeyEvent does.
            if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
                hideSearchPanel(true);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped and the map is destroyed before the base class tears down.
        SmartLocation.with(this).location().stop();
        mMapView.destroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.handleLowMemory();
    }

    @Override
    public void onPause() {
        // The map's lifecycle follows the activity's: pause here and resume below both run before
        // the super call.
        mMapView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.resume();
        super.onResume();
    }

    /**
     * c must be a BaseActivity, because the cast is needed to start for a result. The Place goes
     * in as a Serializable extra under "PLACE", which initMap reads back.
     */
    public static void start(Context c, Place place, int requestCode) {
        Intent i = new Intent(c, AddPlaceActivity.class);
        if (place != null) {
            i.putExtra("PLACE", place);
        }
        ((BaseActivity) c).startActivityForResult(i, requestCode);
    }

}
