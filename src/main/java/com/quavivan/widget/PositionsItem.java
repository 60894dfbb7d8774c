/*
 * Shows a horizontal timeline of positions under a fixed pointer and keeps the map in step with
 * it. Item width and side padding are measured on the first pre-draw, which also installs the
 * layout manager, the scroll listener and the adapter; until then, the null checks in setPoints
 * skip the adapter and the layout manager. The scroll listener adds every dx to scrollOffset. When
 * scrolling stops, snapToNearest turns that offset into an index, scrolls that item under the
 * pointer, and selectPoint moves the map to it. setPoints sorts the new points, picks the selected
 * index, resets the scroll to match it and redraws the route.
 */
package com.quavivan.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.devices.DevicePresenter;

import app.model.Position;
import app.util.EventPoster;
import app.util.TimeLineAdapter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class PositionsItem implements TimeLineAdapter.OnTimeClickListener {
    @BindView (R.id.time_line_recycler_view)
    RecyclerView mRecyclerView;

    @BindView (R.id.progressBar)
    SmoothProgressBar mProgressBar;

    @BindView (R.id.pointer)
    ImageView mPointer;

    @BindView (R.id.no_positions)
    FrameLayout mNoPositions;

    @BindView (R.id.location)
    FrameLayout mLocation;

    private ArrayList<Position> points;
    private int screenWidth;
    private float itemWidth;
    private float initialOffset;
    private int scrollOffset;
    private TimeLineAdapter adapter;
    private float sidePadding;

    private Context context;


    private LinearLayoutManager layoutManager;
    int position;

    private DevicePresenter listener;

    private MapView mapView;
    private View rootView;

    public PositionsItem(View v, Context context, DevicePresenter listener) {
        rootView = v;
        this.context = context;
        this.listener = listener;
        points = new ArrayList<>();
        ButterKnife.bind(this, rootView);
        mProgressBar.setAlpha(0f);
        setupRecyclerView();
        mLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PositionsItem.this.listener != null) {
                    PositionsItem.this.listener.confirmLocationRequest();
                }
            }
        });
    }

    private void selectPoint(int position, boolean noAnim) {
        if (mapView != null && mapView.getMap() != null) {
            // Out-of-range indexes, including -1, do nothing.
            if (points != null && position >= 0 && points.size() > position) {
                EventPoster.reportEvent("selectPoint checked");
                Position point = points.get(position);
                // With noAnim, only the pin is moved. Otherwise, a map zoomed out to 6 or less is
                // set to 15 and the camera moves, with false passed for the last point and true
                // for any other.
                if (!noAnim) {
                    if (mapView.getMap().getZoom() <= 6) {
                        mapView.getMap().setZoom(15);
                    }
                    if (mapView != null)
                        if (position == points.size() - 1)
                            mapView.getMap().moveCamera(point.getLatitude(), point.getLongitude(), false);
                        else
                            mapView.getMap().moveCamera(point.getLatitude(), point.getLongitude(), true);
                }
                mapView.getMap().showPin(point.getLatitude(), point.getLongitude());


            }
        }
    }

    private void snapToNearest(RecyclerView recyclerView) {
        // Since initialOffset equals sidePadding, this is round(scrollOffset / itemWidth):
        // itemWidth 100 and scrollOffset 260 give 2.6, so index 3.
        int position = Math.round((scrollOffset + initialOffset - sidePadding) / itemWidth);
        // Index -1 is clamped to 0, and an index within the last two adapter items moves back one,
        // e.g. 8 of 10 items becomes 7.
        if (position == -1)
            position = 0;
        else if (position >= recyclerView.getAdapter().getItemCount() - 2)
            position = position - 1;
        this.position = position;
        scrollToIndex(recyclerView, position);
        selectPoint(position, false);
    }

    private void scrollToIndex(RecyclerView recyclerView, int position) {
        // This reduces to the distance from the current offset to the index's slot: index 3 at
        // scrollOffset 260 scrolls 40 px right.
        float offset = (position * itemWidth) + sidePadding - initialOffset - scrollOffset;
        // A zero distance starts no scroll, so the idle state after a snap scroll settles instead
        // of scrolling again.
        if (offset != 0)
            recyclerView.smoothScrollBy((int) offset, 0);
    }


    private void setupRecyclerView() {
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                .OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself makes the setup run once, on the first pre-draw.
                mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                itemWidth = (int) context.getResources().getDimension(R.dimen.positions_width);
                WindowManager wManager = (WindowManager) context.getSystemService(Context
                        .WINDOW_SERVICE);
                Display display = wManager.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                // Round the side padding up to a whole pixel
                float halfGap = (screenWidth - itemWidth) / 2.0f;
                // E.g. screen 1080 and item 301 give a gap of 389.5, so padding 390.
                sidePadding = (int) halfGap;
                if (halfGap != sidePadding)
                    sidePadding += 1;
                // With initialOffset equal to sidePadding, the two cancel out in snapToNearest and
                // scrollToIndex.
                initialOffset = sidePadding;
                scrollOffset = 0;
                layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                snapToNearest(recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // scrollOffset is the total horizontal scroll since the last reset to
                        // position 0; snapping relies on it matching the real scroll.
                        scrollOffset += dx;
                    }
                });
                adapter = new TimeLineAdapter(context, points, (int) sidePadding, itemWidth, PositionsItem.this);
                mRecyclerView.setAdapter(adapter);
                return true;
            }

        });
    }

    public ArrayList<Position> getPoints() {
        return points;
    }
    @Override
    public void onItemClick(int i) {
        // Adapter index i maps to point index i - 1; when the smooth scroll goes idle, the snap
        // selects that point.
        scrollToIndex(mRecyclerView, i - 1);
    }

    public void setMapView(MapView mapView){
        this.mapView = mapView;
    }

    public void setPoints(ArrayList<Position> newPoints, boolean ifPreserveScroll, boolean trackerOnline) {

        mLocation.setVisibility(trackerOnline ? View.VISIBLE :   View.GONE);
        mProgressBar.setAlpha(0f);
        mPointer.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.VISIBLE);
        boolean scrollTo = false;
        // If the old selection was the last point or the list was empty, the selection follows to
        // the new last point.
        if (position == points.size() - 1 || points.size() == 0) scrollTo = true;
        points = newPoints;
        // The passed list itself is sorted oldest first and kept as points.
        Collections.sort(points, new Comparator<Position>() {
            @Override
            public int compare(Position lhs, Position rhs) {
                return lhs.getTimestamp().compareTo(rhs.getTimestamp());
            }
        });
        if (points.size() > 0) {
            // The old index is kept only when scroll is preserved, the old selection was not the
            // last point, and the index is still in range. E.g. old index 2 of 5 with 8 new points
            // stays 2; old index 4 of 5 becomes 7.
            if (!ifPreserveScroll || scrollTo || position > points.size() - 1)
                position = points.size() - 1;
            if (points.size() == 1) {
                Position point = points.get(0);
                Calendar myCal = Calendar.getInstance();
                myCal.setTime(point.getDate());
                Calendar rightNow = Calendar.getInstance();
                // A single point shows the empty overlay unless its day of year matches the
                // current one.
                if (myCal.get(Calendar.DAY_OF_YEAR) != rightNow.get(Calendar.DAY_OF_YEAR))
                    mNoPositions.setVisibility(View.VISIBLE);
                else mNoPositions.setVisibility(View.GONE);
            } else {
                mNoPositions.setVisibility(View.GONE);
            }
        }
        else {
            mNoPositions.setVisibility(View.VISIBLE);
        }
        if (adapter != null) adapter.setItems(points);
        scrollOffset = 0;
        if(points.size() == 0)
        {
            if (layoutManager != null) layoutManager.scrollToPosition(0);
        }
        else{
            // The list is rewound to 0 with scrollOffset reset, then scrolled by index times width
            // so the onScrolled listener rebuilds the offset; index 7 with width 100 scrolls 700
            // px.
            if (layoutManager != null) layoutManager.scrollToPosition(0);
            mRecyclerView.scrollBy((int) (position * itemWidth), 0);
        }
        if (mapView != null && mapView.getMap() != null) {
            // Markers are cleared before the full route is drawn from the sorted points.
            mapView.getMap().clearMarkers();
            mapView.getMap().drawRoute(points);
        }
        // The map animates to the point unless a preserved, non-latest selection is kept.
        if(points.size() > 0)selectPoint(position, ifPreserveScroll && !scrollTo);
    }

    public void hide()
    {
        rootView.setVisibility(View.GONE);
    }


    public void showContent() {
        mProgressBar.setAlpha(0f);
        mRecyclerView.setVisibility(View.VISIBLE);
        mPointer.setVisibility(View.VISIBLE);
    }
    public void show()
    {
        rootView.setVisibility(View.VISIBLE);
    }
    /**
     * Loading hides the list, the pointer and the empty overlay; showContent shows the list and
     * the pointer again but leaves the overlay hidden.
     */
    public void showProgress() {
        mProgressBar.setAlpha(1f);
        mRecyclerView.setVisibility(View.GONE);
        mPointer.setVisibility(View.INVISIBLE);
        mNoPositions.setVisibility(View.GONE);
    }
}
