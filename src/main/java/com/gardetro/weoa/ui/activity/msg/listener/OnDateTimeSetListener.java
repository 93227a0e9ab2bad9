/*
 * Callback receiving a picked year, month, day, hour and minute from a DialogFragment.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.rey.material.app.DialogFragment;

public interface OnDateTimeSetListener {
	public void onDateTimeSet(DialogFragment dialog, int selectYear, int selectMonth, int selectDay, int selectHour, int selectMinute);
}
