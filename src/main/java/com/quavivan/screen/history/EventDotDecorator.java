/*
 * Marks calendar days that match any of the given dates with a small red dot and a bold text
 * style. shouldDecorate compares year, month and day-of-month through a Calendar in the default
 * time zone, so the time of day of each stored date is ignored.
 */
package com.quavivan.screen.history;

import android.content.Context;
import android.graphics.Color;
import android.text.style.TextAppearanceSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.quavivan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EventDotDecorator implements DayViewDecorator {

    private ArrayList<Date> dates;
    private Context context;

    public EventDotDecorator(Context context, ArrayList<Date> dates){
        this.context = context;
        this.dates = dates;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Dot radius 5 in a fixed red, followed by the bold date text appearance from resources.
        view.addSpan(new DotSpan(5.0F, Color.rgb(219,27,40)));
        view.addSpan(new TextAppearanceSpan(context, R.style.CalendarDatesBoldTextAppearance));
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // One Calendar instance is reused for every date to extract its fields.
        Calendar cal = Calendar.getInstance();
        // Linear scan that stops at the first match; an empty list decorates no day.
        for(int i = 0; i < dates.size(); i++) {
            cal.setTime(dates.get(i));
            if(day.getYear() == cal.get(Calendar.YEAR)
                    && day.getMonth()   == cal.get(Calendar.MONTH)
                    && day.getDay()   == cal.get(Calendar.DAY_OF_MONTH) ) {
                return true;
            }
        }

        return false;
    }
}
