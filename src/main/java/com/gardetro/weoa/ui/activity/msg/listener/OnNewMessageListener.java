/*
 * Callback given an incoming EventMessage that returns a boolean result.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.gardetro.weoa.domain.EventMessage;

public interface OnNewMessageListener {
    public boolean onReceiverMessage(EventMessage _message);
}
