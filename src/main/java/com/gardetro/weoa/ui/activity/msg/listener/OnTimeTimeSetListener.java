/*
 * Callback receiving a selected hour and minute plus an end hour and minute from a DialogFragment.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.rey.material.app.DialogFragment;

public interface OnTimeTimeSetListener {
	public void onTimeTimeSet(DialogFragment dialog, int selectHour,
			int selectMinute, int endHour, int endMinute);
}
