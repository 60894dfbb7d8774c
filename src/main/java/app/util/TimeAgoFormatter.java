/*
 * Turns a millisecond timestamp into a localized relative phrase. It takes the absolute gap from
 * now, so a future time reads the same as a past one. Thresholds on seconds, minutes, hours, days
 * and years pick one string or plural resource. The prefix and suffix resources then wrap the
 * phrase.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.quavivan.R;

import java.util.Date;

public class TimeAgoFormatter {

    protected Context context;


    public TimeAgoFormatter(Context context) {
        this.context = context;
    }

    public String timeAgo(long timestamp) {
        Date now = new Date();
        long diff = now.getTime() - timestamp;

        Resources res = context.getResources();

        String prefix = res.getString(R.string.time_ago_prefix);
        String suffix = res.getString(R.string.time_ago_suffix);

        String ago;

        // Long division runs before the value becomes a double, so the gap is in whole seconds:
        // 1999 ms gives 1.0.
        double seconds = Math.abs(diff) / 1000L;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        // Boundaries round upward: 45 to 89 seconds read as one minute, 45 to 89 minutes as one
        // hour, 24 to 41 hours as one day, and 30 to 44 days as one month.
        if (seconds < 45)
            ago = res.getString(R.string.time_ago_seconds, Long.valueOf(Math.round(seconds)).intValue());
        else if (seconds < 90)
            ago = res.getString(R.string.time_ago_minute, 1);
        else if (minutes < 45)
            ago = res.getQuantityString(R.plurals.time_ago_minutes, Long.valueOf(Math.round(minutes)).intValue(),  Long.valueOf(Math.round(minutes)).intValue());
        else if (minutes < 90)
            ago = res.getString(R.string.time_ago_hour, 1);
        else if (hours < 24)
            ago = res.getQuantityString(R.plurals.time_ago_hours, Long.valueOf(Math.round(hours)).intValue(),  Long.valueOf(Math.round(hours)).intValue());
        else if (hours < 42)
            ago = res.getString(R.string.time_ago_day, 1);
        else if (days < 30)
            ago = res.getQuantityString(R.plurals.time_ago_days, Long.valueOf(Math.round(days)).intValue(),  Long.valueOf(Math.round(days)).intValue());
        else if (days < 45)
            ago = res.getString(R.string.time_ago_month, 1);
        else if (days < 365){
            // Months are 30-day blocks: 100 days gives 3.33, which rounds to 3.
            double months = days / 30;
            ago = res.getQuantityString(R.plurals.time_ago_months, Long.valueOf(Math.round(months)).intValue(),  Long.valueOf(Math.round(months)).intValue());
        }
        else if (years < 1.5)
            ago = res.getString(R.string.time_ago_year, 1);
        else
            ago = res.getQuantityString(R.plurals.time_ago_years,  Long.valueOf(Math.round(years)).intValue(),  Long.valueOf(Math.round(years)).intValue());


        StringBuilder sb = new StringBuilder();
        // Each part is added only when it is non-empty, so an empty prefix or suffix leaves no
        // stray space, and the final trim removes spaces at either end.
        if (prefix != null && prefix.length() > 0) {
            sb.append(prefix).append(" ");
        }
        sb.append(ago);
        if (suffix != null && suffix.length() > 0) {
            sb.append(" ").append(suffix);
        }

        return sb.toString().trim();
    }

    public String timeAgo(Date timestamp) {
        return timeAgo(timestamp.getTime());
    }
}
