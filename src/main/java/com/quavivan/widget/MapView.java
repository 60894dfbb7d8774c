/*
 * Hosts a map fragment inside map_container together with zoom and settings buttons, and hands the
 * ready map to a MapListener. Construction inflates partial_map, opens a Toothpick scope under the
 * application context and injects mKeyValueStorage, which attach then reads. The owner calls
 * attach with a FragmentManager and a listener; when the stored provider is "Baidu" this runs
 * initMap, whose asynchronous callback sets map. The buttons and the lifecycle methods act on map
 * only when it is non-null, and a button press with no map retries attach.
 */
package com.quavivan.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.quavivan.R;
import com.quavivan.data.storage.KeyValueStorage;
import com.quavivan.model.map.AddressListener;
import com.quavivan.model.map.GoogleMap;
import com.quavivan.model.map.MapController;
import com.quavivan.screen.addplace.AddPlaceActivity;
import com.quavivan.screen.base.BaseActivity;

import app.listener.MapListener;
import app.util.EventPoster;

import java.lang.ref.WeakReference;

import toothpick.Scope;
import toothpick.Toothpick;

public class MapView extends FrameLayout {


    /**
     * Set by MapView$$MemberInjector during initView; null until Toothpick.inject has run.
     */
    KeyValueStorage mKeyValueStorage;

    private SupportMapFragment mapFragment;
    private MapListener mapListener;

    private MapController map;
    private LayoutInflater inflater;
    private WeakReference<Context> contextRef;
    /**
     * Weak references keep the view from holding its host alive. This one is passed to each
     * GoogleMap as its AddressListener.
     */
    private WeakReference<AddressListener> activityRef;

    private FragmentManager fragmentManager;

    @BindView(R.id.plus)
    ImageView mPlusButton;

    @BindView(R.id.minus)
    ImageView mMinusButton;

    @BindView(R.id.settings)
    ImageView mSettingsButton;

    @BindView(R.id.map_controls)
    LinearLayout mMapControls;

    @BindView(R.id.map_container)
    FrameLayout mMapFrame;

    /**
     * Scope opened for this view under the application context's scope; destroy closes it.
     */
    private Scope mapInjector;

    public MapView(Context context) {
        super(context);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void hideMapControls() {
        // Slides the controls right by their own width over 300 ms and makes them invisible only
        // when the animation ends, so they stay drawn while they move.
        mMapControls.animate()
                .translationX(mMapControls.getWidth())
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mMapControls.setVisibility(View.INVISIBLE);
                    }
                });
    }


    public MapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    void initView(Context context) {
        contextRef = new WeakReference<>(context);
        // Throws ClassCastException unless the context is a BaseActivity.
        activityRef = new WeakReference<>((BaseActivity) context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.partial_map, this, true);
        // The scope must be open before inject, because the member injector takes mKeyValueStorage
        // from it.
        mapInjector = Toothpick.openScopes(context.getApplicationContext(), this);
        Toothpick.inject(this, mapInjector);
    }

    public void initMap(FragmentManager fm) {
        // map stays null until the async callback runs, so a second call before then replaces the
        // fragment with a fresh one.
        if (getMap() == null) {
            SupportMapFragment fragment = SupportMapFragment
                    .newInstance();
            fm.beginTransaction()
                    .replace(R.id.map_container, fragment)
                    .commit();
            // Runs once the map is ready. It wraps the map in a GoogleMap controller, exposes it
            // through getMap and passes it to mapListener, which attach must have set by then.
            fragment.getMapAsync(googleMap -> {
                EventPoster.reportEvent("onMapReady");
                map = new GoogleMap(getContext(), googleMap, activityRef.get());
                mapListener.onMapReady(map);
                // Places are drawn only while the host context is still reachable and is not an
                // AddPlaceActivity.
                if (!(contextRef.get() == null) & !(contextRef.get() instanceof AddPlaceActivity)) {
                    map.showPlaces();
                }
            });
        }
    }

    public void attach(FragmentManager fm, MapListener mapListener) {
        // Both values are stored before the null check, so the buttons can retry attach later with
        // the same values.
        this.fragmentManager = fm;
        this.mapListener = mapListener;
        // If either argument is null, no map is set up and no click listeners are bound.
        if (fm == null || mapListener == null) {
            return;
        }

        // Only the "Baidu" provider value starts initMap; for any other value the method goes
        // straight to binding the buttons.
        if (mKeyValueStorage.getMapProvider().equals("Baidu")) {
            initMap(fm);
        }
        if (mKeyValueStorage.getMapProvider().equals("Google")) {

        }
        bindClickListeners();
    }

    public void bindClickListeners() {
        // Binds the view fields before listeners are set on them. Each attach call binds again and
        // replaces the earlier listeners.
        ButterKnife.bind(this, this);
        mPlusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press before the map exists logs "Map null" and reruns attach with the stored
                // manager and listener, which can start initMap again.
                if (map != null) {
                    map.zoomIn();
                } else {
                    EventPoster.reportEvent("Map null");
                    attach(fragmentManager, mapListener);
                }
            }
        });

        mMinusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    map.zoomOut();
                } else {
                    EventPoster.reportEvent("Map null");
                    attach(fragmentManager, mapListener);
                }
            }
        });

        mSettingsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    // The dialog needs a BaseActivity host; if the context is gone or of another
                    // type, the press does nothing.
                    if (contextRef.get() != null && contextRef.get() instanceof BaseActivity) {
                        ((BaseActivity) contextRef.get()).showMapTypeDialog(new BaseActivity.MapTypeListener() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    // The type applied is the one read from mKeyValueStorage when
                                    // the dialog reports a positive result.
                                    map.setMapType(mKeyValueStorage.getMapType());
                                }
                            }
                        });
                    }
                } else {
                    EventPoster.reportEvent("Map null");
                    attach(fragmentManager, mapListener);
                }


            }
        });
    }

    public void destroy() {
        // Releases the map and closes the Toothpick scope opened in initView.
        contextRef = null;
        if (map != null) map.onDestroy();
        if (mapFragment != null) mapFragment.onDestroy();
        Toothpick.closeScope(this);

    }

    public void handleLowMemory() {
        if (mapFragment != null) mapFragment.onLowMemory();

    }

    public void pause() {
        // Each lifecycle call forwards to the fragment and to the map only when that object is
        // set.
        if (mapFragment != null) mapFragment.onPause();
        if (map != null) map.onPause();

    }

    public void resume() {
        if (mapFragment != null) mapFragment.onResume();
        if (map != null) map.onResume();

    }

    public void start() {
        if (mapFragment != null) mapFragment.onStart();
        if (map != null) map.onStart();

    }




    public MapController getMap() {
        // Returns null until the getMapAsync callback in initMap has run.
        return map;
    }

    public void showMapControls() {
        // Makes the controls visible when the slide starts, so they can be seen moving back to
        // translationX 0.
        mMapControls.animate()
                .translationX(0)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        mMapControls.setVisibility(View.VISIBLE);
                    }
                });
    }
}
