/*
 * Marks the current date in the calendar. shouldDecorate matches only the day equal to today, and
 * decorate then adds a bold style span and a colour span. The colour is read from resources once,
 * in the constructor.
 */
package com.gardetro.weoa.ui.activity.schedule.decorator;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.gardetro.weoa.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Shows today in bold and in the highlight colour.
 */
public class TodayDecorator implements DayViewDecorator {
    private final int color;

    public TodayDecorator(Context context) {
        color = context.getResources().getColor(R.color.blue);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // CalendarDay.today() is taken at each call and compared by value, so only the day
        // matching the date at that moment gets decorated.
        return CalendarDay.today().equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
        view.addSpan(new ForegroundColorSpan(color));
    }
}
