/*
 * Wraps one alarm string of the form time-enabled-mode, with a fourth segment of seven 0/1 day
 * flags when the mode is 3, and reads or rewrites single segments. Each segment setter splits the
 * current value on "-", replaces one segment and rejoins the result through join, so the other
 * segments are kept.
 */
package app.model;

public class Schedule {
    /**
     * Time 00:00, disabled (second segment 0), mode 1.
     */
    public static String DEFAULT_SCHEDULE = "00:00-0-1";

    private String value;

    public Schedule(String value) {
        this.value = value;
    }

    /**
     * Joins three or four segments with "-"; any entries past the fourth are dropped.
     */
    public String join(String[] args) {
        String result = args[0] + "-" + args[1] + "-" + args[2];
        if (args.length == 4) {
            result += "-" + args[3];
        }
        return result;
    }

    public void setHour(int hour) {
        // Out-of-range hours are ignored; hours below 10 are zero-padded, so 7 gives "07".
        if (isNull() || hour > 23 || hour < 0) {
            return;
        }
        String[] timeSegments = getTime().split(":");
        String value = String.valueOf(hour);
        if (hour < 10) {
            value = "0" + value;
        }
        setTime(value + ":" + timeSegments[1]);
    }

    /**
     * dayOfWeek indexes the array returned by getDays, 0 to 6, so the mode must not be 1, whose
     * empty array makes any index throw. Example: "07:30-1-2" with day 0 cleared becomes
     * "07:30-1-3-0111111", and setting that day back to 1 gives "07:30-1-2" again.
     */
    public void setDay(int dayOfWeek, boolean value) {
        if (isNull()) {
            return;
        }
        String[] segments = getDays();
        segments[dayOfWeek] = value ? "1" : "0";
        StringBuilder daysBuilder = new StringBuilder();
        for (String segment : segments) {
            daysBuilder.append(segment);
        }
        setDays(daysBuilder.toString());
        setMode(daysBuilder.toString().equals("1111111") ? "2" : "3");
    }

    public void setDays(String daysStr) {
        // Characters other than 0 and 1 are stripped first, and fewer than seven left means no
        // change. A value without a days segment gains one and is forced to mode 3.
        daysStr = daysStr.replaceAll("[^01]", "");
        if (isNull() || daysStr.length() < 7) {
            return;
        }
        String[] segments = value.split("-");
        if (segments.length < 4) {
            segments = new String[4];
            segments[0] = getTime();
            segments[1] = isEnabled() ? "1" : "0";
            segments[2] = "3";
        }
        segments[3] = daysStr;
        setValue(join(segments));
    }

    public void setEnabled(boolean value) {
        if (isNull()) {
            return;
        }
        String[] segments = this.value.split("-");
        segments[1] = value ? "1" : "0";
        setValue(join(segments));
    }

    public String[] getDays() {
        // Mode 1 has no days; mode 3 with a days segment yields one string per character; any
        // other case, mode 2 included, means every day.
        if (isNull() || getMode().equals("1")) {
            return new String[]{};
        }
        String[] segments = value.split("-");
        if (getMode().equals("3") && segments.length == 4) {
            String[] result = new String[segments[3].length()];
            for (int i = 0; i < segments[3].length(); ++i) {
                result[i] = String.valueOf(segments[3].charAt(i));
            }
            return result;

        }
        return new String[]{"1", "1", "1", "1", "1", "1", "1"};
    }

    public String getHour() {
        if (isNull()) {
            return "00";
        } else {
            String[] timeSegments = value.split("-");
            String[] hoursMinutes = timeSegments[0].split(":");
            return hoursMinutes[0];
        }
    }

    public void setMinute(int minute) {
        if (isNull() || minute > 59 || minute < 0) {
            return;
        }
        String[] timeSegments = value.split("-");
        String[] hoursMinutes = timeSegments[0].split(":");
        String value = String.valueOf(minute);
        if (minute < 10) {
            value = "0" + value;
        }
        setTime(hoursMinutes[0] + ":" + value);
    }

    public void setMode(String modeStr) {
        // Digits other than 1 to 3 are removed before use; the comparisons with "3" below look at
        // modeStr as passed.
        String mode = modeStr.replaceAll("[^123]", "");
        if (isNull() || mode.length() == 0) {
            return;
        }
        String[] segments = value.split("-");
        segments[2] = mode;
        // Leaving mode 3 drops the days segment; entering mode 3 from a three-segment value adds
        // "0000000", all days off.
        if (!modeStr.equals("3") && segments.length == 4) {
            segments = new String[3];
            segments[0] = getTime();
            segments[1] = isEnabled() ? "1" : "0";
            segments[2] = mode;
        }
        if (modeStr.equals("3") && segments.length == 3) {
            segments = new String[4];
            segments[0] = getTime();
            segments[1] = isEnabled() ? "1" : "0";
            segments[2] = mode;
            segments[3] = "0000000";
        }
        setValue(join(segments));
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMinute() {
        if (isNull()) {
            return "00";
        } else {
            String[] timeSegments = value.split("-");
            String[] hoursMinutes = timeSegments[0].split(":");
            return hoursMinutes[1];
        }
    }

    public String getMode() {
        if (isNull()) {
            return "1";
        } else {
            String[] timeSegments = value.split("-");
            return timeSegments[2];
        }
    }

    public void setTime(String time) {
        if (isNull()) {
            return;
        }
        String[] segments = value.split("-");
        segments[0] = time;
        setValue(join(segments));
    }

    public String getValue() {
        return value;
    }

    public String getTime() {
        if (isNull()) {
            return null;
        } else {
            String[] timeSegments = value.split("-");
            return timeSegments[0];
        }
    }

    /**
     * With a null value the getters return defaults: 00, 00, mode 1 and disabled. setHour,
     * setMinute, setTime, setDays, setMode and setEnabled do nothing.
     */
    public boolean isNull() {
        return value == null;
    }

    public boolean isEnabled() {
        if (isNull()) {
            return false;
        } else {
            String[] timeSegments = value.split("-");
            return timeSegments[1].equals("1");
        }
    }
}
