/*
 * Handles event-message IQ packets delivered by the XMPP connection. Each EventMessagePacket that
 * carries a parsed message gets a receipt time and a status. It is then stored for the current
 * user through EventMessageDao and announced with an ACTION_NEW_MESSAGE broadcast sent through the
 * XmppManager's context. Storing comes before broadcasting, so the record is already saved when
 * the broadcast carrying its id goes out.
 */
package com.gardetro.msg.xmpp.listener;

import android.content.Intent;

import com.gardetro.msg.MsgExpression;
import com.gardetro.msg.xmpp.XmppManager;
import com.gardetro.msg.xmpp.packet.EventMessagePacket;
import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.utils.DateUtil;
import com.gardetro.weoa.utils.MyTrace;
import com.gardetro.weoa.utils.SystemSettings;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

/**
 * Event message packet listener for XMPP server.
 */
public class NotificationPacketListener implements PacketListener
{

	private static final String TAG = NotificationPacketListener.class
			.getSimpleName();

	/** XMPP manager. */
	private final XmppManager xmppManager;

	/**
	 * Constructor.
	 * 
	 * @param xmppManager
	 *            XMPP manager.
	 */
	public NotificationPacketListener(XmppManager xmppManager)
	{
		this.xmppManager = xmppManager;
	}

	/**
	 * Any other packet type, and an EventMessagePacket whose message is null, is dropped without
	 * logging or broadcasting.
	 */
	@Override
	public void processPacket(Packet packet)
	{
		if (packet instanceof EventMessagePacket)
		{
			EventMessagePacket msPacket = (EventMessagePacket) packet;
			EventMessage message = msPacket.getMessage();
			if (message != null)
			{
				MyTrace.d(TAG, MyTrace.getFileLineMethod(), "Message=" + message);
				saveMessage(message);
				sendBroadcast(msPacket.getMessage());
			}
		}
	}

	/**
	 * Send broadcast.
	 * 
	 * @param message
	 *            Event message.
	 */
	private void sendBroadcast(EventMessage message)
	{
		// Only the message id travels in the intent, under the extra key "MessageId".
		Intent intent = new Intent(MsgExpression.ACTION_NEW_MESSAGE);
		intent.putExtra("MessageId", message.getId());
		xmppManager.getContext().sendBroadcast(intent, null);
	}

	/**
	 * Save message.
	 * 
	 * @param message
	 *            Event message.
	 */
	private void saveMessage(EventMessage message)
	{
		// The receipt time comes from DateUtil.getCurDateStr() at handling time and replaces any
		// value the parsed message carried.
		message.setReceiptTime(DateUtil.getCurDateStr());
		
		// 来源类型为1且来源为1000的消息状态设为0，其余消息状态设为1
		if (message.getOriginType() == 1
				&& message.getOrigin() == 1000L)
		{
			message.setStatus((short) 0);
		}
		else
		{
			message.setStatus((short) 1);
		}
		// The row is stored under the user id currently held in SystemSettings, not one taken from
		// the packet.
		EventMessageDao.saveMessage(message, SystemSettings.newInstance()
				.getUserId());
	}
}
