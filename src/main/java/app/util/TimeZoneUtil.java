/*
 * Maps the device time zone and stored setting values to positions in app string and integer
 * arrays, and formats or converts UTC offsets. getGmtIndex and getTimezoneOffset read the default
 * zone's raw offset. The two lookup methods search resource arrays and fall back to index 0.
 * gmtIndexToHours turns an index from 0 to 48 into an hour offset.
 */
package app.util;

import android.content.Context;

import com.quavivan.R;

import java.util.TimeZone;

public class TimeZoneUtil {

    public static int getGmtIndex(Context context) {
        // Entries are matched by substring, with case and surrounding spaces ignored.
        String[] list = context.getResources().getStringArray(R.array.gmt_array);
        TimeZone tz = TimeZone.getDefault();
        // The raw offset leaves out daylight saving time.
        int offset = tz.getRawOffset();
        // An offset of 19800000 ms gives 5 hours and 330 % 60 = 30 minutes, so "+05:30"; -12600000
        // gives "-03:30".
        String offsetText = String.format("%s%02d:%02d", (offset >= 0 ? "+" : "-"),
                Math.abs(offset) / (3600 * 1000), (Math.abs(offset) / (60 * 1000) % 60));
        int index = 0;
        // The loop never stops early, so the last entry containing the text wins; no match leaves
        // 0.
        for (int i = 0; i < list.length; i++) {
            if (list[i].toLowerCase().trim().contains(offsetText.toLowerCase().trim())) {
                index = i;
            }
        }
        return index;
    }

    public static int getGmtIndexByValue(Context context, float value) {
        String[] list = context.getResources().getStringArray(R.array.gmt_array_index);
        for (int i = 0; i < list.length; i++) {
            // Uses exact float comparison; a value with no matching entry returns 0, the same as a
            // match at the first position.
            if (Float.parseFloat(list[i]) == value) {
                return i;
            }
        }
        return 0;
    }

    public static int getLangIndex(Context context, int value) {
        // The same search over integers, also returning 0 when nothing matches.
        int[] list = context.getResources().getIntArray(R.array.watch_lang_array_index);
        for (int i = 0; i < list.length; i++) {
            if (list[i] == value) {
                return i;
            }
        }
        return 0;
    }

    public static String getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        int offset = tz.getRawOffset();
        return formatOffset(offset);
    }

    /**
     * Minutes come from the total minutes modulo 60, and the sign appears only for negative
     * offsets, so 19800000 gives "0530" and -18000000 gives "-0500".
     */
    public static String formatOffset(int offset) {
        return String.format("%s%02d%02d", (offset >= 0 ? "" : "-"),
                Math.abs(offset) / (3600 * 1000), (Math.abs(offset) / (60 * 1000) % 60));
    }

    /**
     * Each index i from 0 to 48 gives 12 - 0.5 * i hours, so 13 gives 5.5 and 48 gives -12.
     */
    public static float gmtIndexToHours(int index) {
        switch (index) {
            case 0: // GMT+12:00
                return 12;
            case 1: // GMT+11:30
                return 11.5f;
            case 2: // GMT+11:00
                return 11f;
            case 3: // GMT+10:30
                return 10.5f;
            case 4: // GMT+10:00
                return 10f;
            case 5: // GMT+09:30
                return 9.5f;
            case 6: // GMT+09:00
                return 9f;
            case 7: // GMT+08:30
                return 8.5f;
            case 8: // GMT+08:00
                return 8f;
            case 9: // GMT+07:30
                return 7.5f;
            case 10: // GMT+07:00
                return 7f;
            case 11: // GMT+06:30
                return 6.5f;
            case 12: // GMT+06:00
                return 6f;
            case 13: // GMT+05:30
                return 5.5f;
            case 14: // GMT+05:00
                return 5f;
            case 15: // GMT+04:30
                return 4.5f;
            case 16: // GMT+04:00
                return 4f;
            case 17: // GMT+03:30
                return 3.5f;
            case 18: // GMT+03:00
                return 3f;
            case 19: // GMT+02:30
                return 2.5f;
            case 20: // GMT+02:00
                return 2f;
            case 21: // GMT+01:30
                return 1.5f;
            case 22: // GMT+01:00
                return 1;
            case 23: // GMT+00:30
                return 0.5f;
            case 24: // GMT+00:00
                return 0;
            case 25: // GMT-00:30
                return -0.5f;
            case 26: // GMT-01:00
                return -1f;
            case 27: // GMT-01:30
                return -1.5f;
            case 28: // GMT-02:00
                return -2;
            case 29: // GMT-02:30
                return -2.5f;
            case 30: // GMT-03:00
                return -3;
            case 31: // GMT-03:30
                return -3.5f;
            case 32: // GMT-04:00
                return -4;
            case 33: // GMT-04:30
                return -4.5f;
            case 34: // GMT-05:00
                return -5;
            case 35: // GMT-05:30
                return -5.5f;
            case 36: // GMT-06:00
                return -6;
            case 37: // GMT-06:30
                return -6.5f;
            case 38: // GMT-07:00
                return -7;
            case 39: // GMT-07:30
                return -7.5f;
            case 40: // GMT-08:00
                return -8;
            case 41: // GMT-08:30
                return -8.5f;
            case 42: // GMT-09:00
                return -9;
            case 43: // GMT-09:30
                return -9.5f;
            case 44: // GMT-10:00
                return -10;
            case 45: // GMT-10:30
                return -10.5f;
            case 46: // GMT-11:00
                return -11;
            case 47: // GMT-11:30
                return -11.5f;
            case 48: // GMT-12:00
                return -12;
            // Any index outside 0 to 48, negatives included, gives 0.
            default: // GMT+00:00
                return 0;
        }
    }
}
