/*
 * Robolectric tests of the location-history screen and what it rests on: calendar decorators that
 * mark days with data, the timeline of positions, the events list with its addresses, and the
 * parsing, sorting and time-zone helpers. The screen tests post an alarm and a position for a
 * watch, open HistoryActivity, and inspect private state by reflection, namely the calendar's
 * decorator list and the map's route markers. Days are compared through CalendarDay's zero-based
 * month. Tests that change the JVM's default time zone restore it in finally, since later tests
 * share that default.
 */
package com.quavivan.watch;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.quavivan.R;
import com.quavivan.screen.events.EventsFragment;
import com.quavivan.screen.history.EventDotDecorator;
import com.quavivan.screen.history.HistoryActivity;
import com.quavivan.widget.ActiveDayDecorator;
import com.quavivan.widget.DateRangeDecorator;
import com.quavivan.widget.MapView;
import com.quavivan.widget.PositionsItem;

import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import app.model.Device;
import app.model.Place;
import app.model.Position;
import app.model.Visit;
import app.model.event.Event;
import app.util.TimeZoneUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location history, and the time-zone string its calendar rests on. */
public class HistoryTest extends WatchTestSupport {

    /**
     * The zone the first test's days are counted in, matching the default zone it sets.
     */
    private static final ZoneId BOGOTA = ZoneId.of("America/Bogota");

    @Test
    public void calendarMarksDaysAndADayShowsItsPositionsAndEvents() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        try {
            Device watch = newWatch();
            Place place = new Place();
            place.setName("School");
            place.setLat(55.7539);
            place.setLon(37.6208);
            place.setRadius(300);
            // A named place whose 300 m radius holds both reported points, so being there becomes
            // a visit.
            api().savePlace(place).blockingFirst();
            LocalDate today = LocalDate.now(BOGOTA), yesterday = today.minusDays(1);
            // An SOS at 00:30 local time yesterday, then a position at noon; the child is still there now.
            long sos = yesterday.atTime(0, 30).atZone(BOGOTA).toEpochSecond();
            // The SOS comes half an hour after local midnight. Counting days with an offset more
            // than 30 minutes too early would move it to the day before, which the calendar checks
            // below catch.
            report(watch.getUserId(), "alarm", "lat=55.7539&lon=37.6208&date=" + sos);
            // 41400 s is 11.5 h, so the position lands at 12:00 local time yesterday.
            report(watch.getUserId(), "position", "lat=55.7540&lon=37.6209&date=" + (sos + 41400));

            HistoryActivity history = start(HistoryActivity.class, withChild(watch));
            MaterialCalendarView calendar = history.findViewById(R.id.calendarView);
            // Waits until at least the three decorator kinds checked below are installed.
            waitFor(() -> decorators(calendar).size() >= 3);
            assertTrue(marks(calendar, EventDotDecorator.class, yesterday));
            assertFalse(marks(calendar, EventDotDecorator.class, yesterday.minusDays(1)));
            assertTrue(marks(calendar, DateRangeDecorator.class, yesterday));
            assertFalse(marks(calendar, DateRangeDecorator.class, today));
            assertTrue(marks(calendar, ActiveDayDecorator.class, today));
            assertTrue(marks(calendar, ActiveDayDecorator.class, yesterday));

            // Today is picked first: one position; no events today, so the visit still going on is listed.
            RecyclerView timeline = history.findViewById(R.id.time_line_recycler_view);
            RecyclerView events = history.findViewById(R.id.eventsRecyclerView);
            // One position today plus the two extra rows every timeline count here includes.
            waitFor(() -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 1 + 2);
            waitFor(() -> events.getAdapter().getItemCount() > 0);
            // The screen loads today twice (on setup and through setDate); both answers are let in
            // before another day is picked, as a user's first look at the screen would.
            long settled = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > settled);
            layout(events);
            assertEquals("School", text(events, 0, R.id.placeName));

            // The user picks yesterday: two positions, the visit and the SOS, with addresses.
            View day = dayView(calendar, yesterday);
            // When today is the first of a month, yesterday is not on the shown page, so the
            // calendar first steps back a month.
            if (day == null) {
                calendar.goToPrevious();
                waitFor(() -> dayView(calendar, yesterday) != null);
                day = dayView(calendar, yesterday);
            }
            day.performClick();
            waitFor(() -> timeline.getAdapter().getItemCount() == 2 + 2);
            // Yesterday has two positions, the SOS and the noon report, so the map draws two route
            // markers.
            assertEquals(2, routeMarkers(history).size());
            waitFor(() -> events.getAdapter().getItemCount() == 2);
            // The addresses come from placeAddress in a visit row or alertText in an SOS row,
            // whichever that row has.
            history.findViewById(R.id.eventButton).performClick();
            layout(events);
            waitFor(() -> text(events, 0, R.id.placeAddress, R.id.alertText).contains("Red Square")
                    && text(events, 1, R.id.placeAddress, R.id.alertText).contains("Red Square"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void timelineSortsPositionsThatShareATime() throws Exception {
        HistoryActivity history = start(HistoryActivity.class, withChild(newWatch()));
        RecyclerView timeline = history.findViewById(R.id.time_line_recycler_view);
        waitFor(() -> timeline.getAdapter() != null);
        // Two positions a minute, listed in no order.
        ArrayList<Position> points = new ArrayList<>();
        // i / 2 is integer division, so i = 0 and 1 share a minute, 2 and 3 the next, and so on:
        // 32 minutes, each with two positions. 64 items is past the 32 below which Java's list
        // sort uses insertion sort alone, so runs are merged, and a comparator inconsistent on
        // equal times can make that sort throw.
        for (int i = 0; i < 64; i++) {
            Position p = new Position();
            p.setTimestamp(1700000000.0 + i / 2 * 60);
            points.add(p);
        }
        // A fixed seed keeps the shuffled order the same on every run.
        Collections.shuffle(points, new Random(43));
        // The timeline's positions item is private; setPoints is given the shuffled list directly,
        // and the checks below read that same list back in order.
        Field f = HistoryActivity.class.getDeclaredField("positionsItem");
        f.setAccessible(true);
        ((PositionsItem) f.get(history)).setPoints(points, false, false);
        assertEquals(64 + 2, timeline.getAdapter().getItemCount());
        for (int i = 1; i < points.size(); i++) {
            assertTrue(points.get(i - 1).getTimestamp() <= points.get(i).getTimestamp());
        }
    }

    @Test
    public void aRowShowsTheAddressOfTheEventItNowShows() throws Exception {
        Device watch = newWatch();
        HistoryActivity history = start(HistoryActivity.class, withChild(watch));
        EventsFragment events = (EventsFragment) history.getSupportFragmentManager().findFragmentById(R.id.events);
        TextView address = new TextView(history);
        // The row asks for its event's address (Gorky Park), and the answer is in before the row
        // is bound again, to an event at the zoo.
        events.bindAddress(55.7298, 37.6010, address);
        Thread.sleep(1000);
        events.bindAddress(55.7614, 37.5787, address);
        // Runs any callbacks still queued on the main thread, so a late answer for the first
        // location would already have been applied.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("Gorky Park", address.getText().toString());
        waitFor(() -> address.getText().toString().equals("Moscow Zoo"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void eventsAtTheSameTimeSortAsEqual() throws Exception {
        Position one = new Position(), other = new Position();
        one.setTimestamp(1700000000d);
        other.setTimestamp(1700000000d);
        Field f = EventsFragment.class.getDeclaredField("eventComparator");
        f.setAccessible(true);
        // The comparator is read from a fragment never attached to an activity. Two positions with
        // the same timestamp must compare as 0.
        assertEquals(0, ((Comparator<Event>) f.get(new EventsFragment())).compare(one, other));
    }

    @Test
    public void timeZoneStringKeepsTheSignOfNegativeOffsets() {
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
            // A negative half-hour offset must keep both its minus sign and its minutes, and pick
            // the GMT-03:30 entry in the list.
            assertEquals("-0330", TimeZoneUtil.getTimezoneOffset());
            String[] gmt = org.robolectric.RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.gmt_array);
            assertEquals("GMT-03:30", gmt[TimeZoneUtil.getGmtIndex(org.robolectric.RuntimeEnvironment.getApplication())]);
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // Positive offsets carry no sign in this string, while the list entry they map to
            // shows "+".
            assertEquals("0530", TimeZoneUtil.getTimezoneOffset());
            assertEquals("GMT+05:30", gmt[TimeZoneUtil.getGmtIndex(org.robolectric.RuntimeEnvironment.getApplication())]);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void eventsSortOldestFirstAndBrokenEntriesAreLeftOut() {
        long t = 1700000000L;
        // The four events are given out of time order: the School visit at +600, an alarm at +300,
        // the Home visit at +0 and an alarm at +900.
        String good = visit("\"School\"", t + 600) + "," + alarm(55.75, t + 300) + "," + visit("\"Home\"", t) + "," + alarm(55.75, t + 900);
        List<Event> events = Event.parseEvents(json("[" + good + "]"));
        oldestFirst(events, t);
        // An event compares as equal to itself.
        assertEquals(0, events.get(0).compareTo(events.get(0)));
        assertEquals(0, events.get(1).compareTo(events.get(1)));
        // A visit whose place has no name, and an alarm with only its date, are left out.
        oldestFirst(Event.parseEvents(json("[" + visit("null", t + 100) + "," + good + ",{\"type\":\"alarm\",\"data\":{\"date\":" + t + "}}]")), t);
        // Two SOS at the same time in the same whole degrees are two places.
        assertFalse(events.get(1).equals(Event.parseEvents(json("[" + alarm(55.76, t + 300) + "]")).get(0)));
    }

    /**
     * Checks the four good events in time order: Home at t, the alarm at t + 300, School at t +
     * 600, the alarm at t + 900.
     */
    private static void oldestFirst(List<Event> events, long t) {
        assertEquals(4, events.size());
        assertEquals("Home", ((Visit) events.get(0)).getPlaceName());
        assertEquals(t + 300, ((Position) events.get(1)).getTimestamp(), 0);
        assertEquals("School", ((Visit) events.get(2)).getPlaceName());
        assertEquals(t + 900, ((Position) events.get(3)).getTimestamp(), 0);
    }

    private static JsonArray json(String text) {
        return new JsonParser().parse(text).getAsJsonArray();
    }

    /**
     * name goes into the JSON as given, so callers pass a quoted string or the literal null;
     * leave_date is always null.
     */
    private static String visit(String name, long date) {
        return "{\"type\":\"visit\",\"data\":{\"id\":\"v\",\"place_id\":\"1\",\"place_name\":" + name + ",\"user_id\":\"w\","
                + "\"place_lat\":55.75,\"place_lon\":37.62,\"radius\":300,\"date\":" + date + ",\"leave_date\":null}}";
    }

    /**
     * An alarm with every field; lat varies so tests can place two alarms in different spots.
     */
    private static String alarm(double lat, long date) {
        return "{\"type\":\"alarm\",\"data\":{\"id\":\"a\",\"user_id\":\"w\",\"lat\":" + lat + ",\"lon\":37.62,\"date\":" + date + "}}";
    }

    /** The route the map draws: one marker per position. */
    private static List<?> routeMarkers(HistoryActivity history) throws Exception {
        // The field is looked up on the map object's runtime class, since MapView hands it back
        // untyped.
        Object map = ((MapView) history.findViewById(R.id.map_view)).getMap();
        Field f = map.getClass().getDeclaredField("routeMarkers");
        f.setAccessible(true);
        return (List<?>) f.get(map);
    }

    @SuppressWarnings("unchecked")
    private static List<DayViewDecorator> decorators(MaterialCalendarView calendar) throws Exception {
        // MaterialCalendarView keeps its decorators in a private list with no getter.
        Field f = MaterialCalendarView.class.getDeclaredField("dayViewDecorators");
        f.setAccessible(true);
        return (List<DayViewDecorator>) f.get(calendar);
    }

    /** Whether the calendar's decorator of this kind marks the day (as it asks when drawing it). */
    private static boolean marks(MaterialCalendarView calendar, Class<?> kind, LocalDate day) throws Exception {
        // CalendarDay months start at 0, java.time months at 1.
        CalendarDay d = CalendarDay.from(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        for (DayViewDecorator decorator : decorators(calendar)) {
            if (kind.isInstance(decorator) && decorator.shouldDecorate(d)) {
                return true;
            }
        }
        return false;
    }

    private static View dayView(View v, LocalDate day) throws Exception {
        // Day cells are matched by simple class name and their date read through a reflected
        // getDate, because the day view type is not referenced here.
        if (v.getClass().getSimpleName().equals("DayView")) {
            Method m = v.getClass().getMethod("getDate");
            m.setAccessible(true);
            CalendarDay d = (CalendarDay) m.invoke(v);
            return d.getYear() == day.getYear() && d.getMonth() == day.getMonthValue() - 1 && d.getDay() == day.getDayOfMonth() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = dayView(((ViewGroup) v).getChildAt(i), day);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the text of the first id in the row that is a TextView, or "" when the row is not
     * bound yet. A waitFor condition built on it keeps retrying instead of failing on a null
     * holder.
     */
    private static String text(RecyclerView list, int position, int... ids) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            return "";
        }
        for (int id : ids) {
            View v = row.itemView.findViewById(id);
            if (v instanceof TextView) {
                return ((TextView) v).getText().toString();
            }
        }
        return "";
    }
}
