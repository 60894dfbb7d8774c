package com.quavivan.screen.history;

import android.content.Context;
import android.graphics.Color;
import android.text.style.TextAppearanceSpan;

import com.prolificinteractive.materialcalendarview.b;
import com.prolificinteractive.materialcalendarview.c0.a;
import com.prolificinteractive.materialcalendarview.j_2;
import com.prolificinteractive.materialcalendarview.k_2;
import com.quavivan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Decorates calendar days whose year, month and day match any listed date; the time of day is
 * ignored.
 */
public class EventDotDecorator implements j_2 {

    private ArrayList<Date> dates;
    private Context context;

    public EventDotDecorator(Context context, ArrayList<Date> dates){
        this.context = context;
        this.dates = dates;
    }

    @Override
    public void a(k_2 view) {
        view.a(new a(5.0F, Color.rgb(219,27,40)));
        view.a(new TextAppearanceSpan(context, R.style.CalendarDatesBoldTextAppearance));
    }

    @Override
    public boolean a(b day) {
        // One Calendar is reused for every entry, using the default time zone. Calendar.MONTH is
        // zero-based, so the day's month must use the same base.
        Calendar cal = Calendar.getInstance();
        for(int i = 0; i < dates.size(); i++) {
            cal.setTime(dates.get(i));
            if(day.e() == cal.get(Calendar.YEAR)
                    && day.d()   == cal.get(Calendar.MONTH)
                    && day.c()   == cal.get(Calendar.DAY_OF_MONTH) ) {
                return true;
            }
        }

        return false;
    }
}
