/*
 * Shows one day's events for a single device. setupList creates the adapter and loads the current
 * day, and setDate loads another day. loadEvents fetches history between the day's start and the
 * next day's start as Unix seconds, then parses it, sorts it newest first and hands it to the
 * adapter. If the current day comes back empty, loadRecentEvents puts the device's current visit
 * events at the top. The fragment is also the adapter's address binder, reverse-geocoding row
 * coordinates, and every subscription goes into the base fragment's disposables.
 */
package com.quavivan.screen.events;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.screen.devices.DevicesAdapter;

import app.model.Device;
import app.model.Position;
import app.model.Visit;
import app.model.event.Event;
import app.util.DateUtil;
import app.util.EventPoster;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class EventsFragment extends BaseFragment implements DevicesAdapter.AddressBinder {

    @BindView(R.id.eventsRecyclerView)
    RecyclerView mEventsRecyclerView;
    @BindView(R.id.no_data)
    TextView mNoData;

    /**
     * Set to now by setupList and replaced by setDate.
     */
    private Date currentDate;
    private Device device;
    /**
     * The same list instance is handed to the adapter, so adding to it changes what the adapter
     * shows.
     */
    private ArrayList<Event> items;
    private EventsAdapter adapter;


    /**
     * Orders events newest first. A Position is dated by its Unix-second timestamp and a Visit by
     * its arrival date; -1 puts o1 first when o2 is earlier, and equal times give 0.
     */
    Comparator eventComparator = new Comparator<Event>() {

        @Override
        public int compare(Event o1, Event o2) {
            Date d1 = null;
            Date d2 = null;
            if (o1 instanceof Position)
                d1 = DateUtil.fromUnixSecondsBoxed(((Position) o1).getTimestamp());
            if (o1 instanceof Visit)
                d1 = ((Visit) o1).getArrivalDate();
            if (o2 instanceof Position)
                d2 = DateUtil.fromUnixSecondsBoxed(((Position) o2).getTimestamp());
            if (o2 instanceof Visit)
                d2 = ((Visit) o2).getArrivalDate();

            // Every comparison posts two reports, so sorting n events posts about two per
            // comparison made by the sort.
            EventPoster.reportEvent("this date: " + DateUtil.formatTime(d2));
            EventPoster.reportEvent("compare date: " + DateUtil.formatTime(d1));

            return d2.compareTo(d1);
        }
    };

    private void loadEvents(Date date) {

        Date from = DateUtil.startOfDay(date);
        Date to = DateUtil.startOfNextDay(date);

        // Both bounds are sent as decimal strings of whole Unix seconds.
        String fromUnix = String.valueOf(DateUtil.toUnixSeconds(from));
        String toUnix = String.valueOf(DateUtil.toUnixSeconds(to));

        Disposable subscription = mRepository.getHistory(device.getUserId(), fromUnix, toUnix)
                                            .compose(RxTransformers.applySchedulers())
                                            .subscribe(response -> {
                                                // Each successful response replaces the list with a
                                                // freshly parsed one.
                                                items = Event.parseEvents(response.getData());
                                                Collections.sort(items, eventComparator);
                                                adapter.setItems(items);
                                                // An empty result only triggers the recent-events
                                                // request when the chosen date falls on the current
                                                // day of the year.
                                                if (items.size()==0) {
                                                    Calendar cal = Calendar.getInstance();//Get the current date
                                                    int today = cal.get(Calendar.DAY_OF_YEAR);//get the current day
                                                    cal.setTime(date);//set the variable date
                                                    int currentDay = cal.get(Calendar.DAY_OF_YEAR);//get the day of the date variable
                                                    if (today == currentDay) //check the equality of the two
                                                        loadRecentEvents(from);
                                                }
                                            }, error -> {
                                                showError(error);
                                            }, () -> {
                                                // The completion handler pushes the list again and
                                                // shows the no-data label only when it is empty.
                                                adapter.setItems(items);
                                                mNoData.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                                            });

        disposables.add(subscription);
    }

    /**
     * Each call creates a new empty list and a new adapter and starts a load for now, so it needs
     * bound views and a non-null device.
     */
    private void setupList() {
        currentDate = Calendar.getInstance().getTime();
        items = new ArrayList<>();
        mEventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new EventsAdapter(getActivity(), device, this);
        mEventsRecyclerView.setAdapter(adapter);

        loadEvents(currentDate);

    }

    @Override
    public void bindAddress(double latitude, double longitude, TextView textView) {
        // A recycled row's earlier lookup is ended, so its answer can't land on the new event.
        if (textView.getTag() instanceof Disposable)
            ((Disposable) textView.getTag()).dispose();
        Disposable disposable = mGeocodeRepository.reverseGeocode(latitude, longitude
                , getResources().getString(R.string.lang)
                , getString(R.string.google_map_api_key)
                , getString(R.string.yandex_map_api_key))
                .compose(RxTransformers.applySchedulers())
                .subscribe(address -> {
                    // Setting text only when it differs skips a redundant update when a row is
                    // rebound to the same place.
                    if (!textView.getText().toString().equals(address))
                        textView.setText(address);
                }, error -> {
                        // Any geocoding failure shows the retry string instead of an address.
                        textView.setText(textView.getContext().getResources().getString(R.string.try_geocode));
                });
        // Tagging the view with its subscription is what lets the next call on the same TextView
        // find and dispose it.
        textView.setTag(disposable);

        super.addDisposable(disposable);

    }


    /**
     * Runs the request only when date falls on the same day of the year as today; from loadEvents
     * it receives the day's start.
     */
    public void loadRecentEvents(Date date) {
        Date startOfToday = DateUtil.startOfDay(Calendar.getInstance().getTime());

        EventPoster.reportEvent("now " + String.valueOf(startOfToday.getTime()));
        EventPoster.reportEvent("now " + String.valueOf(date.getTime()));

        Calendar calNow = Calendar.getInstance();
        calNow.setTime(startOfToday);
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        // Both calendars are reduced to day-of-year, so the time of day plays no part.
        if (calNow.get(Calendar.DAY_OF_YEAR) == calDate.get(Calendar.DAY_OF_YEAR)) {
            Disposable subscription = mRepository.getNowVisit(device.getUserId())
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(response -> {
                        if (response.isSuccess()) {
                            if (items == null)
                                items = new ArrayList<>();
                            // newest events go to the top of the list
                            for (Event event: Event.parseEvents(response.getData())) {
                                if (event instanceof Visit) {
                                    ((Visit) event).setFlag(true);
                                }
                                items.add(0, event);
                            }
                            adapter.setItems(items);
                            mNoData.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    }, error -> {
                        // On failure the list is left as it was and only the no-data label is
                        // updated.
                        mNoData.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
                    });
            disposables.add(subscription);
        }
    }

    /**
     * The previous day's rows stay on screen until the new response arrives.
     */
    public void setDate(Date date) {
        this.currentDate = date;
        loadEvents(date);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a device nothing loads here, and setDevice sets up the list later.
        if (device != null)
            setupList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events, null);
        // Binding here is what fills mEventsRecyclerView and mNoData before setupList uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Every call starts a new list and load, so it needs the views already bound.
     */
    public void setDevice(Device device) {
        this.device = device;
        setupList();
    }
}
