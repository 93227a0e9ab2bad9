/*
 * Pairs a month string with a list of date strings, both stored and returned as given, with no
 * parsing or check that the dates belong to the month.
 */
package com.gardetro.weoa.domain;

import java.util.List;

public class SelectedDates {
	private String month;
	private List<String> dates;

	public String getMonth() {
		return month;
	}

	public List<String> getDates() {
		return dates;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}

	@Override
	public String toString() {
		return "SelectedDates{" + "month='" + month + '\'' + ", dates=" + dates + '}';
	}
}
