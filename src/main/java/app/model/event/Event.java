/*
 * Base type for timeline events that turns a JSON array into a sorted list of Visit and Position
 * objects. parseEvents picks a parser from each entry's "type" field and then sorts the list with
 * compareTo. compareTo orders only Position and Visit instances, by their dates, and reports both
 * formatted times through EventPoster.
 */
package app.model.event;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.model.Position;
import app.model.Visit;
import app.util.DateUtil;
import app.util.EventPoster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class Event<T> implements Comparable, Serializable {

    public static ArrayList<Event> parseEvents(JsonArray array) {
        ArrayList<Event> events = new ArrayList<>();
        // A single exception, such as an entry without "type" or "data", ends the loop; events
        // read before it are kept and still sorted.
        try {
            for (int i = 0; i < array.size(); i++) {
                JsonObject entry = array.get(i).getAsJsonObject();
                String type = entry.get("type").getAsString();
                Event event;
                if (type.equals("visit")) {
                    event = Visit.parseVisit(entry.get("data").getAsJsonObject());
                } else if (type.equals("alarm")) {
                    event = Position.fromJson(entry.get("data").getAsJsonObject());
                } else {
                    // Types other than "visit" and "alarm" are skipped, and a null result from
                    // either parser is dropped.
                    continue;
                }
                if (event != null) {
                    events.add(event);
                }
            }
        } catch (Exception e) {
            //ignore
        }
        // Oldest first, following the compareTo of Position and Visit.
        Collections.sort(events);
        return events;
    }

    @Override
    public int compareTo(Object another) {
        // Any pair that involves another kind of object compares as equal.
        if ((this instanceof Position) || (this instanceof Visit)) {
            if ((another instanceof Position) || (another instanceof Visit)) {

                Date thisDate = null;
                Date otherDate = null;

                if (another instanceof Position) {
                    otherDate = DateUtil.fromUnixSecondsBoxed(((Position) another).getTimestamp());
                }
                if (another instanceof Visit) {
                    otherDate = ((Visit) another).getArrivalDate();
                }

                if (this instanceof Position) {
                    thisDate = DateUtil.fromUnixSecondsBoxed(((Position) this).getTimestamp());
                }
                if (this instanceof Visit) {
                    thisDate = ((Visit) this).getArrivalDate();
                }

                EventPoster.reportEvent("this date: " + DateUtil.formatTime(thisDate));
                EventPoster.reportEvent("compare date: " + DateUtil.formatTime(otherDate));

                // Returns 1 when this date is earlier, so an ascending sort places later dates
                // first; equal dates give -1.
                return thisDate.before(otherDate) ? 1 : -1;
            }
        }
        return 0;
    }

}
