/*
 * Callback for a press on the action bar's right-side control.
 */
package com.gardetro.weoa.ui.listener;

public interface OnActionBarRightPressedListener {

    void onRightPressed();
}
