/*
 * Marks calendar days that have events with a dot in the given color. The date set can be changed
 * over time with addDates and cleanDates, and shouldDecorate answers by scanning that set with
 * CalendayUtil.isEquals rather than by hash lookup.
 */
package com.gardetro.weoa.ui.activity.schedule.decorator;

import com.gardetro.material.util.CalendayUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {
    private int color;
    private HashSet<Calendar> dates;

    public EventDecorator(int color, Collection<Calendar> dates) {
        this.color = color;
        // The HashSet copies the collection, so later changes to it don't reach this decorator;
        // Calendars equal under Calendar.equals collapse to one entry.
        this.dates = new HashSet<>(dates);
    }

    public EventDecorator(int color) {
        this.color = color;
        dates = new HashSet<Calendar>(new ArrayList<Calendar>());
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return isContain(day.getCalendar());
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Draws a dot of radius 6 in the decorator's color.
        view.addSpan(new DotSpan(6, color));
    }

    public void addDates(Collection<Calendar> collection){
        dates.addAll(collection);
    }

    public void cleanDates(){
        dates.clear();
    }

    /**
     * Cost is linear in the number of stored dates; the scan returns on the first match.
     */
    public boolean isContain(Calendar targetCalendar){

        for (Calendar calendar : dates){
            if (CalendayUtil.isEquals(targetCalendar, calendar))
                return true;
        }
        return false;
    }
}
