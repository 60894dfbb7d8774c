/*
 * shouldDecorate is asked about each calendar day and matches it against the visit dates by year,
 * month and day of month, read through a Calendar in the default time zone. decorate gives every
 * matching day the same background drawable.
 */
package com.quavivan.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.quavivan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Marks the days on which the child visited a place (the timeline's first list) with a soft round
 * background, so they stand out behind the dots of the other decorators.
 */
public class DateRangeDecorator implements DayViewDecorator {

    private Context context;
    private ArrayList<Date> visitDates;

    public DateRangeDecorator(Context context, ArrayList<Date> dates) {
        this.context = context;
        // Keeps the caller's list rather than a copy.
        this.visitDates = dates;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.calendar_visit_day));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        Calendar calendar = Calendar.getInstance();
        // A linear scan for every day asked about; it returns at the first match.
        for (int i = 0; i < visitDates.size(); i++) {
            calendar.setTime(visitDates.get(i));
            if (day.getYear() == calendar.get(Calendar.YEAR) && day.getMonth() == calendar.get(Calendar.MONTH) && day.getDay() == calendar.get(Calendar.DAY_OF_MONTH))
                return true;
        }
        // An empty list decorates no day.
        return false;
    }
}
