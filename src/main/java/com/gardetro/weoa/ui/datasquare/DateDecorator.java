/*
 * Calendar cell decorator that sets each day cell's text to its plain day-of-month number.
 */
package com.gardetro.weoa.ui.datasquare;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDecorator implements CalendarCellDecorator {

    /**
     * Pattern "d" prints the day without a leading zero, so the fifth shows as 5, not 05. The
     * static instance is shared by every decorator.
     */
    private static final DateFormat format = new SimpleDateFormat("d", Locale.getDefault());

    @Override
    public void decorate(CalendarCellView cellView, Date date) {

        cellView.getDayOfMonthTextView().setText(format.format(date));

    }

}
