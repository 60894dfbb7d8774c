/*
 * Marks calendar days that fall on any of the given dates with a small gray dot and a bold text
 * appearance. The calendar calls shouldDecorate for each day and applies decorate to the days that
 * return true.
 */
package com.quavivan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.style.TextAppearanceSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.quavivan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Decorate several days with a dot
 */
public class ActiveDayDecorator implements DayViewDecorator {

    private Context context;
    private ArrayList<Date> activeDates;

    public ActiveDayDecorator(Context context, ArrayList<Date> dates) {
        this.context = context;
        this.activeDates = dates;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // The dot has a radius of 5 and a light gray color, and the bold text style comes from the
        // app theme resources.
        view.addSpan(new DotSpan(5, Color.rgb(170, 170, 170)));
        view.addSpan(new TextAppearanceSpan(context, R.style.CalendarDatesBoldTextAppearance));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // One Calendar in the default time zone is reused for every date; the scan is linear and
        // an empty list never matches.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < activeDates.size(); i++) {
            calendar.setTime(activeDates.get(i));
            // Year, month and day of month must all be equal, so the time of day is ignored.
            if (day.getYear() == calendar.get(Calendar.YEAR) && day.getMonth() == calendar.get(Calendar.MONTH) && day.getDay() == calendar.get(Calendar.DAY_OF_MONTH))
                return true;
        }
        return false;
    }
}
