/*
 * Function event that withdraws a message. execute looks the message up for the current user,
 * deletes it, and then records the newest remaining message from the same origin as the
 * conversation entry. The Context parameter is not read; the work runs through static DAO calls.
 */
package com.gardetro.weoa.domain.event;

import android.content.Context;

import com.gardetro.weoa.dao.EventMessageDao;
import com.gardetro.weoa.dao.MessageRemainDao;
import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRemain;
import com.gardetro.weoa.utils.SystemSettings;

/**
 * 撤回消息的功能事件
 */
public class RevocationEvent extends BaseFunctionEvent {

	private static final long serialVersionUID = 3222608167612086571L;

	/**
	 * 需要撤回的消息Id
	 */
	private String messageId;

	/**
	 * @return messageId
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * @param messageId
	 *            要设置的 messageId
	 */
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public void execute(Context context) {
		// The lookup is scoped to the current user; if it finds nothing, execute does nothing.
		EventMessage msg = EventMessageDao
				.findMessageById(messageId, SystemSettings.newInstance().getUserId());
		if (msg != null) {
			EventMessageDao.deleteMessage2(messageId);
			// 删除后以该来源的最后一条消息重新记录会话
			EventMessage last = EventMessageDao.findLastMessage(msg.getOrigin(),msg.getOriginType(), SystemSettings.newInstance().getUserId());
			// The lookup runs after the delete, so the withdrawn message cannot come back as the
			// latest one. If nothing remains from that origin, no MessageRemain is saved.
			if(last!=null){
				MessageRemain remain = new MessageRemain();
				remain.setOrigin(last.getOrigin());
				remain.setOriginType(last.getOriginType());
				remain.setOwner(SystemSettings.newInstance().getUserId());
				MessageRemainDao.save(remain);
			}
		}

	}

}
