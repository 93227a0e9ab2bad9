/*
 * Grays out Saturday and Sunday in a calendar view by giving those days a foreground color span in
 * R.color.p_gray.
 */
package com.gardetro.weoa.ui.activity.schedule.decorator;

import android.content.Context;
import android.text.style.ForegroundColorSpan;

import com.gardetro.weoa.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class WeekendsDecorator implements DayViewDecorator {
    private final int color;

    /**
     * One Calendar reused for every check; shouldDecorate overwrites it with each day before
     * reading the weekday, so nothing carries over between calls.
     */
    private final Calendar calendar = Calendar.getInstance();

    public WeekendsDecorator(Context context) {
        color = context.getResources().getColor(R.color.p_gray);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        day.copyTo(calendar);
        int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
        return weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(color));
    }
}
