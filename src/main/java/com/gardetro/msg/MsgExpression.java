/*
 * Shared constants for the message module: the new-message broadcast action, and the element name
 * and namespace of the notification IQ.
 */
package com.gardetro.msg;

/**
 * 消息模块的常量
 */
public class MsgExpression {

	/** 收到新消息的广播，extra "MessageId" 为消息id */
	public static final String ACTION_NEW_MESSAGE = "com.gardetro.weoa.ACTION_NEW_MESSAGE";

	/** 推送消息IQ的元素名与命名空间 */
	public static final String NOTIFICATION_ELEMENT = "notification";
	public static final String NOTIFICATION_NAMESPACE = "weoa:iq:notification";
}
