/*
 * Callback with no arguments, called when a WX share succeeds.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

public interface OnWXShareListener {
    public void OnWXShareSuccess();
}
