/*
 * Deprecated like event that extends BaseEvent directly, so it has none of the message hooks.
 */
package com.gardetro.weoa.domain.event;

/**
 * 点赞事件
 * 
 */
@Deprecated
public class GoodEvent extends BaseEvent {

	@Override
	public int getType() {
		return BaseEvent.TYPE_GOOD;
	}

	@Override
	public String getTypeDescription() {
		return "点赞消息";
	}

}
