/*
 * Holds one event message for the notification IQ. The message is set from outside, and
 * getChildElementXML() builds the child element from the shared element name and namespace
 * constants.
 */
package com.gardetro.msg.xmpp.packet;

import com.gardetro.msg.MsgExpression;
import com.gardetro.weoa.domain.EventMessage;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.packet.IQ;

/**
 * Event message IQ packet: the message XML is the escaped text of the notification element.
 */
public class EventMessagePacket extends IQ
{
	private EventMessage message;

	public EventMessagePacket()
	{
	}

	public EventMessage getMessage()
	{
		return message;
	}

	public void setMessage(EventMessage message)
	{
		this.message = message;
	}

	@Override
	public String getChildElementXML()
	{
		StringBuilder buf = new StringBuilder();
		buf.append("<").append(MsgExpression.NOTIFICATION_ELEMENT).append(" xmlns=\"")
				.append(MsgExpression.NOTIFICATION_NAMESPACE).append("\">");
		// With no message, the element is written empty.
		if (message != null)
		{
			buf.append(StringUtils.escapeForXML(message.toXml()));
		}
		buf.append("</").append(MsgExpression.NOTIFICATION_ELEMENT).append(">");
		return buf.toString();
	}
}
