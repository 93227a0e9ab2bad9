/*
 * Callback for a date picked in a DialogFragment, given as year, month and day.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.rey.material.app.DialogFragment;

public interface OnDateSetListener {
    void onDateSet(DialogFragment dialog, int year, int monthOfYear, int dayOfMonth);
}
