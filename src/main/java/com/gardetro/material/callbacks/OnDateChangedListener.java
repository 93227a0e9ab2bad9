package com.gardetro.material.callbacks;

import java.util.Calendar;

/**
 * Callback interface for when a selected day has been changed
 */
public interface OnDateChangedListener {
	/**
	 * Called when a day has been changed
	 *
	 * @param date the day that has been selected
	 */
	public void onDateChanged(Calendar date);
}
