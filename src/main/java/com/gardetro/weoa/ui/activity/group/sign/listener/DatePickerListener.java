package com.gardetro.weoa.ui.activity.group.sign.listener;

/**
 * Told the month picked in the month picker, as "yyyy-MM".
 */
public interface DatePickerListener {

	void onDatePicked(String curDate);
}
