/*
 * Holds calendar picker settings (selection mode, selected date, date bounds and a quick-selection
 * flag) as a Serializable value with getters only. The default constructor sets the bounds to one
 * year before and one year after the current time. The full constructor runs it first, then
 * replaces each setting whose argument is non-null, so null arguments keep those defaults.
 */
package com.squareup.timessquare.impl;

import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class DSConfigure implements Serializable {

	private static final long serialVersionUID = -4862150525922000957L;

	private SelectionMode selectionMode = SelectionMode.SINGLE;
	private Date selectedDate = new Date();
	private Date minDate;
	private Date maxDate;

	private boolean quickSelection = false;

	public DSConfigure() {
		Calendar dd = Calendar.getInstance();

		dd.add(Calendar.YEAR, -1);
		minDate = dd.getTime();

		// A fresh instance is needed because the first was already moved back a year; adding one
		// year to it would give roughly the current time, not a year ahead.
		dd = Calendar.getInstance();
		dd.add(Calendar.YEAR, 1);
		maxDate = dd.getTime();

	}

	public DSConfigure(SelectionMode selectionMode, Date selectedDate,
			Date minDate, Date maxDate, boolean isQuickSelection) {
		this();
		if (selectionMode != null) {
			this.selectionMode = selectionMode;
		}

		if (selectedDate != null) {
			this.selectedDate = selectedDate;
		}

		if (minDate != null) {
			this.minDate = minDate;
		}

		if (maxDate != null) {
			this.maxDate = maxDate;
		}

		this.quickSelection = isQuickSelection;
	}

	public SelectionMode getSelectionMode() {
		return selectionMode;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	public Date getMinDate() {
		return minDate;
	}

	public Date getMaxDate() {
		return maxDate;
	}

	public boolean isQuickSelection() {
		return quickSelection;
	}
}
