/*
 * Shows a child's location history for one chosen day: a week-mode calendar, a map of that day's
 * positions and an events panel that fades in and out. Calendar markings come from
 * fetchCalendarDates over minDate to maxDate; the parsed result is three date lists that drive the
 * range, event-dot and active-day decorators, and on the first load the last active day is
 * selected. Selecting a day fetches its positions and points the events fragment at it, while
 * selecting outside the range or paging before minDate fetches markings again. The map view's
 * lifecycle calls are forwarded from the activity's.
 */
package com.quavivan.screen.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.events.EventsFragment;
import com.quavivan.widget.ActiveDayDecorator;
import com.quavivan.widget.DateRangeDecorator;
import com.quavivan.widget.MapView;
import com.quavivan.widget.PositionsItem;
import com.quavivan.model.map.MapController;

import app.listener.MapListener;
import app.model.Device;
import app.util.DateUtil;
import app.util.EventPoster;
import app.util.RxTransformers;
import app.util.TimeZoneUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class HistoryActivity extends BaseActivity implements OnMonthChangedListener{

    private Date selectedDate;
    private Date minDate;
    private Date maxDate;
    private Device child;

    private EventsFragment eventsFragment;
    private AlphaAnimation showEventsAnimation;
    private AlphaAnimation hideEventsAnimation;
    private MaterialCalendarView calendarView;
    /**
     * Index 0 feeds the range decorator, index 1 the event dots and index 2 the active days, as
     * the decorators below use them.
     */
    private ArrayList<ArrayList<Date>> dates = new ArrayList<>();
    private PositionsItem positionsItem;
    private MapView mapView;
    /**
     * Ensures the automatic jump to the last active day happens once, not on every later markings
     * fetch.
     */
    private Boolean firstLoad = true;

    @BindView(R.id.positionsLayout) FrameLayout mPositionsLayout;
    @BindView(R.id.container) FrameLayout mContainer;
    @BindView(R.id.eventButton) TextView mEventTextView;

    public static void start(Context context, Device child) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra("child", child);
        context.startActivity(intent);
    }

    /**
     * Without the extra the activity finishes, but onCreate keeps running; fetchCalendarDates
     * returns early when child is null.
     */
    private void readChildExtra() {
        if (getIntent().hasExtra("child")) {
            child = (Device) getIntent().getSerializableExtra("child");
        } else {
            finish();
        }
    }

    /**
     * Both fades last 200 ms. The show fade makes the container visible as it starts, and the hide
     * fade makes it invisible only when it ends, so showEvents reads VISIBLE during a hide in
     * progress.
     */
    private void createAnimations() {
        hideEventsAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideEventsAnimation.setDuration(200);
        showEventsAnimation = new AlphaAnimation(0.0f, 1.0f);
        showEventsAnimation.setDuration(200);

        showEventsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                mContainer.setVisibility(View.VISIBLE);
            }

            @Override public void onAnimationEnd(Animation animation) {
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });

        hideEventsAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {
                mContainer.setVisibility(View.INVISIBLE);

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void showEventsFragment() {
        // The fragment is looked up from the layout by id rather than created here, then given the
        // device; the container starts out hidden.
        eventsFragment = (EventsFragment) getSupportFragmentManager().findFragmentById(R.id.events);
        eventsFragment.setDevice(child);
        mContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        setupToolbar();
        getSupportActionBar().setTitle(getString(R.string.history));

        // Defaults the selection to today until markings or the user pick another day.
        selectedDate = Calendar.getInstance().getTime();

        // Must run before setupMap, since setupMap ends in setDefaultRange and fetchCalendarDates
        // needs child.
        readChildExtra();
        createAnimations();
        setupCalendar();
        setupMap();

        // Runs the hide fade at startup so the events panel ends up invisible.
        mContainer.startAnimation(hideEventsAnimation);
    }

    @Override
    public void onDestroy() {
        // The map is torn down before the activity's own destroy.
        mapView.destroy();
        super.onDestroy();
    }

    @Override public void onLowMemory() {
        super.onLowMemory();
        mapView.handleLowMemory();
    }

    @Override public void onPause() {
        mapView.pause();
        super.onPause();
    }

    @Override public void onResume() {
        mapView.resume();
        super.onResume();
    }

    public void setupCalendar() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        final MaterialCalendarView.StateBuilder builder = calendarView.state().edit();
        // Week display with Monday as the first day.
        builder.setFirstDayOfWeek(Calendar.MONDAY);
        builder.setCalendarDisplayMode(CalendarMode.WEEKS);
        builder.commit();
        calendarView.setSelectedDate(selectedDate);
        calendarView.setOnDateChangedListener(dateListener);
        calendarView.setOnMonthChangedListener(this);
        dates = new ArrayList<>();
        if (dates.size() >= 3) {
            DateRangeDecorator dateRangeDecorator = new DateRangeDecorator(this, dates.get(0));
            ActiveDayDecorator activeDayDecorator = new ActiveDayDecorator(this, dates.get(2));
            EventDotDecorator eventDotDecorator = new EventDotDecorator(this, dates.get(1));
            calendarView.addDecorators(dateRangeDecorator, activeDayDecorator, eventDotDecorator);
        } else {
            calendarView.setSelectedDate(selectedDate);
        }
    }

    /**
     * With no range yet, sets the default range and fetches. Otherwise, if the date the calendar
     * reports lies before minDate, minDate moves back one month from its current value and
     * markings are fetched again; paging forward never extends maxDate. Example: minDate one month
     * before today, paging earlier makes it two months before today.
     */
    @Override public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
        EventPoster.reportEvent("month changed " + DateUtil.formatDate(date.getDate()));
        Date d = date.getDate();
        if (minDate == null && maxDate == null) {
            setDefaultRange();
        } else if (d.before(minDate)) {
            Calendar c = Calendar.getInstance();
            c.setTime(minDate);
            c.add(Calendar.MONTH, -1);
            minDate = c.getTime();
            EventPoster.reportEvent("min change to " + DateUtil.formatDate(minDate));
            fetchCalendarDates();
        }
    }

    /**
     * Callback, when user selects a new date.
     */
    OnDateSelectedListener dateListener = new OnDateSelectedListener() {
        @Override public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
            if (selected) {
                EventPoster.reportEvent("setSelectedDate");
                selectDate(date.getDate());
            }
        }
    };

    public void selectDate(Date selectDate) {
        // Without a range, the default range is set and fetched and this selection is dropped; the
        // first-load step in onDatesLoaded picks a day later.
        if (minDate == null || maxDate == null) {
            setDefaultRange();

        } else {
            if (selectDate != null) {
                selectedDate = selectDate;
                fetchPositions();
                // The events fragment is resolved on first use so setDate below has a target.
                if (eventsFragment == null) {
                    showEventsFragment();
                }
                eventsFragment.setDate(selectedDate);

                // A selection outside minDate to maxDate fetches the markings again.
                if (selectedDate.after(maxDate) || selectedDate.before(minDate)) {
                    fetchCalendarDates();
                }
            }
        }
    }

    public void setupMap() {
        FragmentManager m = getSupportFragmentManager();
        // PositionsItem gets the map view now and again once the map is ready, when the controls
        // are also shown.
        positionsItem = new PositionsItem(mPositionsLayout, this, null);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.attach(m, new MapListener() {
            @Override public void onMapReady(MapController mapView) {
                positionsItem.setMapView(HistoryActivity.this.mapView);
                HistoryActivity.this.mapView.showMapControls();
            }
        });
        positionsItem.setMapView(mapView);

        // Starts the first markings fetch from today minus one month to today plus five days.
        setDefaultRange();
    }

    /**
     * Receives the three parsed date lists; with fewer than three nothing is decorated or
     * selected.
     */
    public void onDatesLoaded(ArrayList<ArrayList<Date>> dates) {
        this.dates = dates;
        if (dates.size() >= 3) {
            ActiveDayDecorator activeDayDecorator = new ActiveDayDecorator(this, dates.get(2));
            EventDotDecorator eventDotDecorator = new EventDotDecorator(this, dates.get(1));
            DateRangeDecorator dateRangeDecorator = new DateRangeDecorator(this, this.dates.get(0));
            calendarView.addDecorators(activeDayDecorator, eventDotDecorator, dateRangeDecorator);
            // On the first load with at least one active day, the last entry of the active list is
            // selected, its positions are fetched, and the calendar pages to it.
            if (dates.get(2).size() > 0 && firstLoad) {
                selectDate(dates.get(2).get(dates.get(2).size() - 1));
                calendarView.setCurrentDate(selectedDate);
                calendarView.setSelectedDate(selectedDate);
                firstLoad = false;
            }
        }
    }

    /**
     * Range is now minus one month to now plus five days, both in the default time zone, followed
     * by a fetch.
     */
    public void setDefaultRange() {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.MONTH, -1);
        minDate = minCalendar.getTime();

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, 5);
        maxDate = cal.getTime();
        fetchCalendarDates();
    }

    public void fetchCalendarDates() {
        // Returns silently when no device was supplied.
        if (child == null) {
            return;
        }
        String unixTimeFrom = String.valueOf(DateUtil.toUnixSeconds(minDate));
        String unixTimeTo = String.valueOf(DateUtil.toUnixSeconds(maxDate));

        // The device's current timezone offset is sent along with the unix-second bounds of the
        // range.
        String timezoneOffset = TimeZoneUtil.getTimezoneOffset();
        io.reactivex.disposables.Disposable subscription = mRepository.getHistoryDays(child.getUserId(), unixTimeFrom, unixTimeTo, timezoneOffset)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((disposable) -> {
                    showProgressDialog();
                })
                .doFinally(() -> {
                    hideProgressDialog();
                })
                .subscribe((result) -> {
                    JsonObject dates = result.getData();
                    onDatesLoaded(DateUtil.parseTimeline(dates));
                }, (error)  -> {
                    showError(error);
                });
        // Added to the base activity's composite disposable so it can be disposed together with
        // the activity's other subscriptions.
        compositeDisposable.add(subscription);

    }

    public void fetchPositions() {
        // The window covers the selected day from its start up to the start of the next day.
        String from = String.valueOf(DateUtil.toUnixSeconds(DateUtil.startOfDay(selectedDate)));
        String to = String.valueOf(DateUtil.toUnixSeconds(DateUtil.startOfNextDay(selectedDate)));
        io.reactivex.disposables.Disposable subscription = mRepository.getPositions(child.getUserId(), from, to)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe((disposable) -> {
                    showProgressDialog();
                })
                .doFinally(() -> {
                    hideProgressDialog();
                })
                .subscribe((result) -> {
                    if (result.getData() != null) {
                        // Points are sorted by their natural order and copied into a new list
                        // before being plotted; a null payload leaves the map unchanged.
                        Collections.sort(result.getData());
                        positionsItem.setPoints(new ArrayList<>(result.getData()), false, false);
                    }
                }, error -> showError(error), () -> {
                    if (eventsFragment == null) {
                        showEventsFragment();
                    }
                });
        compositeDisposable.add(subscription);
    }

    /**
     * Toggles the events panel by its current visibility and switches the button label to match.
     */
    @OnClick void showEvents() {
        if (mContainer.getVisibility() == View.VISIBLE) {
            mContainer.startAnimation(hideEventsAnimation);
            mEventTextView.setText(R.string.events);
        } else {
            mContainer.startAnimation(showEventsAnimation);
            mEventTextView.setText(R.string.child_item_history);
        }

        if (eventsFragment == null) {
            showEventsFragment();
        }
    }
}
