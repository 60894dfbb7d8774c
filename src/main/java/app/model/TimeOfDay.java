/*
 * Holds a time of day as an "HH:MM" string, builds it from numbers or text with zero-padding, and
 * compares two times by minutes since midnight.
 */
package app.model;

public class TimeOfDay {
    private String time = "00:00";

    public TimeOfDay(int hour, int minute) {
        setHour(hour);
        setMinute(minute);
    }

    public TimeOfDay(String time) {
        // The raw string is stored first and then rewritten by the setters, so "7:5" becomes
        // "07:05". Text that fails to parse, or an out-of-range part such as the 25 in "25:00",
        // stays as given.
        this.time = time;
        try {
            String[] timeSegments = time.split(":");
            setHour(Integer.parseInt(timeSegments[0]));
            setMinute(Integer.parseInt(timeSegments[1]));
        } catch (Exception ignored) {
        }
    }

    public String getHour() {
        if (isNull()) {
            return "00";
        } else {
            return time.split(":")[0];
        }
    }

    public void setHour(int hour) {
        if (hour > 23 || hour < 0) {
            return;
        }
        String[] timeSegments = time.split(":");
        String value = String.valueOf(hour);
        if (hour < 10) {
            value = "0" + value;
        }
        setTime(value + ":" + timeSegments[1]);
    }

    public void setTime(String time) {
        // A null time stays null, and the getters and toString then report 00:00.
        if (isNull()) {
            return;
        }
        this.time = time;
    }

    public boolean isAfter(TimeOfDay t) {
        // Compares total minutes, so 13:00 (780) is after 12:00 (720); equal times are not after
        // each other.
        int thisMinutes = Integer.parseInt(getHour()) * 60 + Integer.parseInt(getMinute());
        int timeMinutes = Integer.parseInt(t.getHour()) * 60 + Integer.parseInt(t.getMinute());
        return thisMinutes > timeMinutes;
    }

    public String getMinute() {
        if (isNull()) {
            return "00";
        } else {
            return time.split(":")[1];
        }
    }

    public void setMinute(int minute) {
        if (minute > 59 || minute < 0) {
            return;
        }
        String[] timeSegments = time.split(":");
        String value = String.valueOf(minute);
        if (minute < 10) {
            value = "0" + value;
        }
        setTime(timeSegments[0] + ":" + value);
    }

    public boolean isNull() {
        return time == null;
    }

    @Override
    public String toString() {
        if (isNull()) {
            return "00:00";
        } else {
            return time;
        }
    }
}
