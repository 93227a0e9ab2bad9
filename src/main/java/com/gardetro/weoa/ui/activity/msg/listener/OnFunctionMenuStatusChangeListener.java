/*
 * Callback told when a FunctionMenuItem's status changes, receiving that item.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.gardetro.weoa.ui.activity.msg.adapter.item.FunctionMenuItem;

public interface OnFunctionMenuStatusChangeListener {

    public void onStatusChange(FunctionMenuItem menu);

}
