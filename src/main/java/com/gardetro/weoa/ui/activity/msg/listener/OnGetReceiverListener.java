/*
 * Callback that passes on a receiver's user id as a long.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

public interface OnGetReceiverListener {

    public void onGetReceiver(long userId);

}
