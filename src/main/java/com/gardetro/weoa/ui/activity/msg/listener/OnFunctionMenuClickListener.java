/*
 * Callback told which OAFunctionMenu was clicked.
 */
package com.gardetro.weoa.ui.activity.msg.listener;

import com.gardetro.weoa.domain.OAFunctionMenu;

public interface OnFunctionMenuClickListener {

    public void onClick(OAFunctionMenu _menu);
}
