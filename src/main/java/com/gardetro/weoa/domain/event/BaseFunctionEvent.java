/*
 * Base for events whose work is an action run through execute(Context). Each subclass reports
 * TYPE_FUNCTION unless it overrides getType.
 */
package com.gardetro.weoa.domain.event;

import android.content.Context;

public abstract class BaseFunctionEvent extends BaseEvent {

	private static final long serialVersionUID = -2615123139845821643L;

	@Override
	public int getType() {
		return BaseEvent.TYPE_FUNCTION;
	}

	@Override
	public String getTypeDescription() {
		return "功能事件";
	}

	public abstract void execute(Context context);
}
