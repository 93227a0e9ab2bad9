/*
 * Sets each calendar cell's text to the day of month of its date.
 */
package com.squareup.timessquare.impl;

import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDecorator implements CalendarCellDecorator {

	/**
	 * Pattern "d" gives the day without zero padding, so the 5th shows as "5" and the 25th as
	 * "25".
	 */
	private final static DateFormat format = new SimpleDateFormat("d",
			Locale.getDefault());

	@Override
	public void decorate(CalendarCellView cellView, Date date) {

		cellView.setText(format.format(date));
	}

}
