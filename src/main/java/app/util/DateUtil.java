/*
 * Date helpers covering conversion between Unix seconds and Date, day boundaries and day counts in
 * the default time zone, and fixed-pattern formatting that returns an empty string on any failure.
 * It also parses a timeline JSON object into three sorted date lists.
 */
package app.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {

    public static Date fromUnixSeconds(long seconds) {
        return new Date(seconds * 1000);
    }

    public static Date fromUnixSecondsBoxed(Double seconds) {
        // Rounds before scaling, so 1.6 seconds becomes 2000 ms; a null argument throws when it is
        // unboxed.
        return new Date(Math.round(seconds) * 1000);
    }

    /**
     * The result comes from getTime, which counts from the epoch in any zone, and integer division
     * truncates, so 90500 ms gives 90; the default zone is set to UTC and then restored around
     * this.
     */
    public static Long toUnixSeconds(Date date) {
        TimeZone timeZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Long seconds = date.getTime() / 1000;
        TimeZone.setDefault(timeZone);
        return seconds;
    }

    /**
     * Uses a Calendar in the default zone and clears hour, minute and second.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static Date startOfNextDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Adding to DAY_OF_YEAR rolls over month and year, so the last day of a year moves to the
        // first day of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTime();
    }

    public static int daysBetween(Date d1, Date d2) {
        // Integer division truncates toward zero: dates 36 hours apart give 1, and d2 before d1
        // gives a negative count.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    public static String formatDate(Date date) {
        String result = "";
        try {
            SimpleDateFormat resultFormat = new SimpleDateFormat("dd.MM.yyyy");
            result = resultFormat.format(date);
        } catch (Exception e) {
            // nothing
        }
        return result;
    }

    public static String formatSmart(Date date) {
        String result = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Only the day of the year is compared with today's, so a matching date shows as
            // HH:mm, for example 14:05, and any other date shows as day, month name and time.
            String format = cal.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
                    ? "HH:mm" : "dd MMMM HH:mm";
            SimpleDateFormat resultFormat = new SimpleDateFormat(format);
            result = resultFormat.format(date);
        } catch (Exception e) {
            // nothing
        }
        return result;
    }


    public static String formatDateTime(Date date) {
        String result = "";
        try {
            SimpleDateFormat resultFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            result = resultFormat.format(date);
        } catch (Exception e) {
            // nothing
        }
        return result;
    }

    public static String formatTime(Date date) {
        String result = "";
        try {
            SimpleDateFormat resultFormat = new SimpleDateFormat("HH:mm");
            result = resultFormat.format(date);
        } catch (Exception e) {
            // nothing
        }
        return result;
    }

    /**
     * Returns visits, alarms and positions at indexes 0, 1 and 2, each sorted ascending, and a
     * missing key gives an empty list. The lists are added only after all parsing, so any
     * exception leaves the outer list empty.
     */
    public static ArrayList<ArrayList<Date>> parseTimeline(JsonObject object) {
        ArrayList<ArrayList<Date>> result = new ArrayList<>();
        try {
            ArrayList<Date> visits = new ArrayList<>();
            if (object.has("visits")) {
                JsonArray array = object.getAsJsonArray("visits");
                for (int i = 0; i < array.size(); i++) {
                    Date date = DateUtil.fromUnixSecondsBoxed(array.get(i).getAsDouble());
                    visits.add(date);
                }
            }

            ArrayList<Date> alarms = new ArrayList<>();
            if (object.has("alarms")) {
                JsonArray array = object.getAsJsonArray("alarms");
                for (int i = 0; i < array.size(); i++) {
                    Date date = DateUtil.fromUnixSecondsBoxed(array.get(i).getAsDouble());
                    alarms.add(date);
                }
            }

            ArrayList<Date> positions = new ArrayList<>();
            if (object.has("positions")) {
                JsonArray array = object.getAsJsonArray("positions");
                for (int i = 0; i < array.size(); i++) {
                    Date date = DateUtil.fromUnixSecondsBoxed(array.get(i).getAsDouble());
                    positions.add(date);
                }
            }

            Collections.sort(visits);
            Collections.sort(alarms);
            Collections.sort(positions);

            result.add(visits);
            result.add(alarms);
            result.add(positions);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
