/*
 * Callback receiving an hour and minute from a DialogFragment through onDateTimeSet.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.rey.material.app.DialogFragment;

public interface OnTimeSetListener {
	public void onDateTimeSet(DialogFragment dialog, int hour, int minute);
}
