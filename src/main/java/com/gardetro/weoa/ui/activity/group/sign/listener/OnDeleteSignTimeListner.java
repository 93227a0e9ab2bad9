package com.gardetro.weoa.ui.activity.group.sign.listener;

/**
 * Told which sign time row had its delete button clicked.
 */
public interface OnDeleteSignTimeListner {

	void onDeleteSignTime(int position);
}
