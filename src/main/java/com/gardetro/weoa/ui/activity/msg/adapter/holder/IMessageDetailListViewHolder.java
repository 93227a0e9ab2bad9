/*
 * Contract for a list cell holder that binds one EventMessage to its view.
 */
package com.gardetro.weoa.ui.activity.msg.adapter.holder;

import com.gardetro.weoa.domain.EventMessage;

public interface IMessageDetailListViewHolder {

	void initEventDate(EventMessage msg);
	
}
