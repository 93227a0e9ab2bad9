/*
 * Parses an incoming IQ into an EventMessagePacket. When the parser sits on an element named
 * notification (in any letter case), its text content is logged and turned into an EventMessage by
 * fromXml. Otherwise the packet carries a null message, which NotificationPacketListener then
 * drops.
 */
package com.gardetro.msg.xmpp.provider;

import com.gardetro.msg.xmpp.packet.EventMessagePacket;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.utils.MyTrace;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Notification packet provider.
 */
public class EventMessageProvider implements IQProvider
{
	public static String TAG = EventMessageProvider.class.getSimpleName();

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception
	{
		EventMessagePacket packet = new EventMessagePacket();
		packet.setMessage(readOAMessage(parser));
		return packet;
	}

	/**
	 * 读取消息内容.
	 */
	private EventMessage readOAMessage(XmlPullParser parser) throws Exception
	{
		EventMessage message = null;
		if (parser.getName().equalsIgnoreCase("notification"))
		{
			// nextText reads the element's text content and leaves the parser on its end tag.
			String s = parser.nextText();
			MyTrace.i(TAG, MyTrace.getFileLineMethod(), s);
			message = new EventMessage().fromXml(s);
		}
		return message;
	}
}
