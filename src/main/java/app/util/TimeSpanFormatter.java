/*
 * Renders a length of time in milliseconds as a localized phrase. It uses the same resources and
 * thresholds as TimeAgoFormatter, but adds no prefix or suffix. The Date overload subtracts start
 * from finish. The sign is dropped, so reversed dates give the same text.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import com.quavivan.R;

import java.util.Date;

public class TimeSpanFormatter {

    protected Context context;

    public TimeSpanFormatter(Context context) {
        this.context = context;
    }

    public String formatDuration(long diff) {
        String duration;

        Resources res = context.getResources();

        // Whole seconds again: 90000 ms gives 90, which fails both seconds tests; minutes is then
        // 1.5, below 45, so the plural rounds it to 2 minutes.
        double seconds = Math.abs(diff) / 1000L;
        double minutes = seconds / 60;
        double hours = minutes / 60;
        double days = hours / 24;
        double years = days / 365;

        if (seconds < 45)
            duration = res.getString(R.string.time_ago_seconds, Long.valueOf(Math.round(seconds)).intValue());
        else if (seconds < 90)
            duration = res.getString(R.string.time_ago_minute, 1);
        else if (minutes < 45)
            duration = res.getQuantityString(R.plurals.time_ago_minutes, Long.valueOf(Math.round(minutes)).intValue(),  Long.valueOf(Math.round(minutes)).intValue());
        else if (minutes < 90)
            duration = res.getString(R.string.time_ago_hour, 1);
        else if (hours < 24)
            duration = res.getQuantityString(R.plurals.time_ago_hours, Long.valueOf(Math.round(hours)).intValue(),  Long.valueOf(Math.round(hours)).intValue());
        else if (hours < 42)
            duration = res.getString(R.string.time_ago_day, 1);
        else if (days < 30)
            duration = res.getQuantityString(R.plurals.time_ago_days, Long.valueOf(Math.round(days)).intValue(),  Long.valueOf(Math.round(days)).intValue());
        else if (days < 45)
            duration = res.getString(R.string.time_ago_month, 1);
        else if (days < 365){
            // At 44 days the single-month string is used, while 45 days gives months of 1.5, which
            // rounds to 2.
            double months = days / 30;
            duration = res.getQuantityString(R.plurals.time_ago_months, Long.valueOf(Math.round(months)).intValue(),  Long.valueOf(Math.round(months)).intValue());
        }
        else if (years < 1.5)
            duration = res.getString(R.string.time_ago_year, 1);
        else
            duration = res.getQuantityString(R.plurals.time_ago_years,  Long.valueOf(Math.round(years)).intValue(),  Long.valueOf(Math.round(years)).intValue());

        return duration;
    }

    public String formatDuration(Date start, Date finish) {
        long diff = finish.getTime() - start.getTime();
        return formatDuration(diff);
    }
}
