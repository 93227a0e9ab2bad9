/*
 * Stores and queries OAMessage rows through SugarRecord, converting to and from EventMessage on
 * the way in and out, with every query scoped to an owner id. Saves are upserts keyed on message
 * id and owner, and saveMessage also records a MessageRemain through MessageRemainDao. Most list
 * and count methods are thin wrappers that call findMessage or the private findMessageCount with
 * fixed filters, using -1 (UNRELATED) to switch a filter off and often adding a clause that
 * excludes type 90000. Deletion is either soft, by DELETE_FLAG, or hard, by removing rows.
 */
package com.gardetro.weoa.dao;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.gardetro.weoa.domain.EventMessage;
import com.gardetro.weoa.domain.MessageRemain;
import com.gardetro.weoa.domain.OAMessage;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息的db操作接口
 */
@SuppressLint("DefaultLocale")
public class EventMessageDao {

	/**
	 * Sentinel meaning "do not filter on this column"; because it is -1, it also matches the plain
	 * -1 checks used for int and long arguments in the query builders.
	 */
	public static final short UNRELATED = -1;

	/**
	 * Placed after ORDER BY RECEIPT_TIME in findMessage.
	 */
	public static final String ORDER_DESC = "desc";
	public static final String ORDER_ASC = "asc";

	/**
	 * Upserts the message for this owner: copying the local id of an existing row with the same
	 * MESSAGE_ID and OWNER makes SugarRecord.save update that row instead of inserting a
	 * duplicate. A top-level message (parent id 0) also gets a MessageRemain for its origin,
	 * unless it has origin type 1 and origin 1000.
	 */
	public static void saveMessage(EventMessage eventMessage, long owner) {
		if (eventMessage != null) {
			OAMessage message = OAMessage.transform(eventMessage);

			List<OAMessage> list = SugarRecord.find(OAMessage.class,
					"MESSAGE_ID=? AND OWNER=?",
					String.valueOf(eventMessage.getId()), String.valueOf(owner));
			if (list != null && list.size() > 0) {
				OAMessage temp = list.get(0);
				message.setId(temp.getId());
			}
			// 取得消息入库
			message.setOwner(owner);
			SugarRecord.save(message);

			// 主消息
			if (eventMessage.getParentId() == 0L) {
				// 来源类型 1 且来源 1000 的消息不生成剩余数据
				if (!(eventMessage.getOriginType() == 1 && eventMessage.getOrigin() == 1000L)) {
					// 生成消息的剩余数据
					MessageRemain remain = new MessageRemain();
					remain.setOrigin(eventMessage.getOrigin());
					remain.setOriginType(eventMessage.getOriginType());
					remain.setOwner(owner);
					// A new MessageRemain is built every time a qualifying top-level message is
					// saved, including re-saves of the same message.
					MessageRemainDao.save(remain);
				}
			}
		}
	}

	/**
	 * 保存消息，不修改剩余未读消息
	 * 
	 * @param eventMessage
	 * @param owner
	 */
	public static void saveMessageWithoutRemain(EventMessage eventMessage,
			long owner) {
		// Same lookup-and-save path as saveMessage; the parent id is never examined.
		if (eventMessage != null) {
			OAMessage message = OAMessage.transform(eventMessage);

			List<OAMessage> list = SugarRecord.find(OAMessage.class,
					"MESSAGE_ID=? AND OWNER=?",
					String.valueOf(eventMessage.getId()), String.valueOf(owner));
			if (list != null && list.size() > 0) {
				OAMessage temp = list.get(0);
				message.setId(temp.getId());
			}
			// 取得消息入库
			message.setOwner(owner);
			SugarRecord.save(message);
		}
	}

	/**
	 * Returns every message with DELETE_FLAG 0 and the given parent id, with no limit or offset
	 * and type 90000 excluded; parentId -1 drops the parent filter.
	 */
	public static List<EventMessage> findAllMessage(long parentId, long owner,
			String order) {
		String clause=String.format(Locale.US, " AND TYPE<>%d", 90000);
		return findMessage(-1, UNRELATED, -1, -1, parentId, UNRELATED,
				UNRELATED, 0, owner, order,clause);
	}

	/**
	 * Pages through top-level messages (PARENT_ID=0) of one origin, soft-deleted ones included
	 * because the delete flag is UNRELATED; count and offset go straight into LIMIT and OFFSET.
	 */
	public static List<EventMessage> findAllMessageByOrigin(int count,
			int offset, short originType, long origin, long owner, String order) {
		String clause=String.format(Locale.US, " AND TYPE<>%d", 90000);
		return findMessage(-1, UNRELATED, count, offset, 0, originType, origin,
				UNRELATED, owner, order,clause);
	}

	
	/**
	 * 查询消息
	 * @param type
	 * @param status
	 * @param count
	 * @param offset
	 * @param parentId 父消息ID
	 * @param originType
	 * @param origin
	 * @param deleteFlag
	 * @param owner
	 * @param order
	 * @param clause 附加的查询条件
	 */
	public static List<EventMessage> findMessage(int type, short status,
			int count, int offset, long parentId, short originType,
			long origin, int deleteFlag, long owner, String order,String clause) {
		List<EventMessage> eventMessages = new ArrayList<EventMessage>();
		// Conditions are appended in a fixed order, and each is skipped when its argument is -1 or
		// its order/clause is null. Every piece after OWNER starts with " AND ".
		StringBuilder where = new StringBuilder();
		where.append("OWNER=" + owner);

		if (deleteFlag != -1) {
			where.append(" AND DELETE_FLAG=" + deleteFlag);
		}
		if (parentId != -1) {
			where.append(" AND PARENT_ID=" + parentId);
		}

		if (type != -1) {
			where.append(" AND TYPE=" + type);
		}

		if (status != UNRELATED) {
			where.append(" AND STATUS=" + status);
		}

		// for filtering
		if (origin != UNRELATED) {
			where.append(" AND ORIGIN=" + origin);
		}
		if (originType != UNRELATED) {
			where.append(" AND ORIGIN_TYPE=" + originType);
		}
		
		if(!TextUtils.isEmpty(clause)){
			where.append(clause);
		}

		// ORDER BY, LIMIT and OFFSET are appended to the same string passed to SugarRecord.find,
		// so they must follow every condition, including clause. For findLastMessage with owner 5,
		// origin 3 and origin type 2, the string is: OWNER=5 AND PARENT_ID=0 AND ORIGIN=3 AND
		// ORIGIN_TYPE=2 AND TYPE<>90000 ORDER BY RECEIPT_TIME desc LIMIT 1 OFFSET 0.
		if (order != null) {
			where.append(" ORDER BY RECEIPT_TIME " + order);
		}
		if (count != -1) {
			where.append(" LIMIT " + count);
		}
		if (offset != -1) {
			where.append(" OFFSET " + offset);
		}

		List<OAMessage> messages = SugarRecord.find(OAMessage.class,
				where.toString());
		// Rows that EventMessage.transform turns into null are dropped, so the result can be
		// shorter than LIMIT.
		for (OAMessage message : messages) {
			EventMessage eventMessage = EventMessage.transform(message);
			if (eventMessage != null) {
				eventMessages.add(eventMessage);
			}
		}

		return eventMessages;
	}

	/** 获取未读的消息数量，不包括类型 90000 的消息 */
	public static long findUnReadMessageCount(int originType, long origin,
			long parentId, long owner) {
		// Status 1 is the value that cleanUnReadMessage resets to 0. An originType, origin or
		// parentId of -1 drops that filter.
		String clause=String.format(Locale.US, " AND TYPE<>%d", 90000);
		return findMessageCount(-1, (short) 1, originType, origin,
				parentId, owner,clause);
	}


	/**
	 * Builds the same filters as findMessage, but without delete flag, ordering or paging. The
	 * clause goes last, and a null or empty clause adds nothing.
	 */
	private static long findMessageCount(int type, short status, int originType,
			long origin, long parentId, long owner,String clause) {
		StringBuilder where = new StringBuilder();
		where.append("OWNER=" + owner);
		if (parentId != -1) {
			where.append(" AND PARENT_ID=" + parentId);
		}

		if (type != -1) {
			where.append(" AND TYPE=" + type);
		}

		if (status != UNRELATED) {
			where.append(" AND STATUS=" + status);
		}

		if (origin != -1) {
			where.append(" AND ORIGIN=" + origin);
		}
		if (originType != -1) {
			where.append(" AND ORIGIN_TYPE=" + originType);
		}
		
		if(!TextUtils.isEmpty(clause)){
			where.append(clause);
		}

		
		return SugarRecord.count(OAMessage.class, where.toString(), null);
	}

	/** 获取某条消息的回复数量 */
	public static long findMessageCount(int type, long parentId, long owner) {
		// Counts every row under the parent, soft-deleted ones too, with no type exclusion; type
		// -1 counts every type.
		return findMessageCount(type, UNRELATED, -1, -1, parentId, owner,null);
	}
	
	/**
	 * 查询指定的消息数量（过滤类型 90000）
	 * @param originType
	 * @param parentId
	 * @param origin
	 * @param owner
	 */
	public static long findMessageCountWithoutFunction(short originType,
			long parentId, long origin, long owner) {
		return findMessageCount(-1, UNRELATED, originType,
				origin, parentId, owner,String.format(Locale.US, " AND TYPE<>%d", 90000));
	}

	public static List<EventMessage> findMessageByType(int type, long parentId,
			long owner) {
		// Returns one type under a parent regardless of delete flag or status, in no set order.
		return findMessage(type, UNRELATED, -1, -1, parentId, UNRELATED,
				UNRELATED, -1, owner, null,null);
	}

	/**
	 * Takes the first row matching the message id and owner. Returns null when no row matches, or
	 * when transform returns null.
	 */
	public static EventMessage findMessageById(long messageID, long owner) {
		List<OAMessage> list = SugarRecord.find(OAMessage.class,
				String.format(Locale.US, "MESSAGE_ID=%d AND OWNER=%d", messageID, owner));
		if (list != null && list.size() > 0) {
			OAMessage message = list.get(0);
			EventMessage eventMessage = EventMessage.transform(message);
			return eventMessage;
		}
		return null;
	}

	/**
	 * A messageID that does not parse as a long is logged and gives null instead of throwing.
	 */
	public static EventMessage findMessageById(String messageID, long owner) {
		EventMessage eventMessage = null;
		try {
			eventMessage = findMessageById(Long.parseLong(messageID), owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventMessage;
	}

	public static EventMessage findLastMessage(long origin, short originType,
			long owner) {
		// Gets the newest top-level message of the origin by RECEIPT_TIME, using a one-row
		// descending page; returns null when the origin has none.
		List<EventMessage> messages = findAllMessageByOrigin(1, 0, originType,
				origin, owner, ORDER_DESC);
		if (messages != null && messages.size() > 0) {
			return messages.get(0);
		}
		return null;
	}

	/**
	 * Updates only the first match, and does nothing when the owner has no row with that message
	 * id.
	 */
	public static void updateMessageStatus(long messageID, short status,
			long owner) {
		List<OAMessage> list = SugarRecord.find(OAMessage.class,
				String.format(Locale.US, "MESSAGE_ID=%d AND OWNER=%d", messageID, owner));
		if (list != null && list.size() > 0) {
			OAMessage message = list.get(0);
			message.setStatus(status);
			SugarRecord.save(message);
		}
	}

	/**
	 * Finds the owner's row by MARKING and overwrites it with the converted eventMessage, keeping
	 * its local id so the save updates in place; if no row has that marking, nothing is written.
	 */
	public static void updateMessage(String marking, EventMessage eventMessage,
			long owner) {

		List<OAMessage> list = SugarRecord.find(OAMessage.class,
				"MARKING=? AND OWNER=?", marking, String.valueOf(owner));
		if (list != null && list.size() > 0) {

			long oldOAMessID = list.get(0).getId();

			OAMessage message = OAMessage.transform(eventMessage);
			message.setId(oldOAMessID);
			message.setOwner(owner);
			SugarRecord.save(message);
		}

	}

	/**
	 * Soft delete: DELETE_FLAG 1 hides the row from queries that filter on DELETE_FLAG 0, such as
	 * findAllMessage(parentId, owner, order); unDeleteMessage reverses it.
	 */
	public static void deleteMessage(long messageID, long owner) {
		List<OAMessage> list = SugarRecord.find(OAMessage.class,
				String.format(Locale.US, "MESSAGE_ID=%d AND OWNER=%d", messageID, owner));
		if (list != null && list.size() > 0) {
			OAMessage message = list.get(0);
			message.setDeleteFlag((short) 1);
			SugarRecord.save(message);
		}
	}

	public static void unDeleteMessage(long messageID, long owner) {
		List<OAMessage> list = SugarRecord.find(OAMessage.class,
				String.format(Locale.US, "MESSAGE_ID=%d AND OWNER=%d", messageID, owner));
		if (list != null && list.size() > 0) {
			OAMessage message = list.get(0);
			message.setDeleteFlag((short) 0);
			SugarRecord.save(message);
		}
	}

	/**
	 * Hard-deletes every row with this message id for all owners, because no OWNER condition is
	 * added.
	 */
	public static void deleteMessage2(long messageID) {
		SugarRecord.deleteAll(OAMessage.class, "MESSAGE_ID=" + messageID);
	}

	/**
	 * An id that does not parse is logged, and nothing is deleted.
	 */
	public static void deleteMessage2(String messageID) {
		try {
			deleteMessage2(Long.parseLong(messageID));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hard-deletes every message of one origin for the owner, top-level messages and replies
	 * alike.
	 */
	public static void deleteAllMessage(short originType, long origin, long owner) {
		SugarRecord.deleteAll(OAMessage.class,
				String.format(Locale.US, "ORIGIN_TYPE=%d AND ORIGIN=%d AND OWNER= %s",
						originType, origin, owner));
	}

	/**
	 * Sets each status-1 message of the origin and parent to status 0, saving rows one at a time.
	 * Returns their local row ids from getId, not MESSAGE_ID values; an empty list means none had
	 * status 1.
	 */
	public static List<Long> cleanUnReadMessage(short originType, long origin, long parentId,
			long owner) {
		List<Long> ids = new ArrayList<Long>();
		List<OAMessage> list = SugarRecord.find(
				OAMessage.class,
				String.format(Locale.US,
						"ORIGIN_TYPE=%d AND ORIGIN=%d AND PARENT_ID=%d AND OWNER= %s AND STATUS=%d",
						originType, origin, parentId, owner, (short) 1));
		for (OAMessage oneMessage : list) {
			oneMessage.setStatus((short) 0);
			SugarRecord.save(oneMessage);
			
			ids.add(oneMessage.getId());
		}
		return ids;
	}
	/**
	 * 用于查询回复消息：排除类型 70000、60004、90000 的消息
	 * @param count
	 * @param offset
	 * @param parentId
	 * @param owner
	 */
	public static List<EventMessage> findAllCommentMessage(int count, int offset,
			long parentId, long owner) {
		// The delete flag is UNRELATED here, so soft-deleted replies are included; results are
		// newest first by RECEIPT_TIME.
		String clause=String.format(Locale.US, " AND TYPE<>%d AND TYPE<>%d AND TYPE<>%d", 70000,60004,90000);
		List<EventMessage> messages=findMessage(-1, UNRELATED, count, offset, parentId, UNRELATED,
				UNRELATED, UNRELATED, owner, ORDER_DESC,clause);
		return messages;
	}
	/**
	 * 用于查询回复消息数量：排除类型 70000、60004、90000 的消息
	 * @param parentId
	 * @param owner
	 */
	public static long findCommentMessageCount(long parentId, long owner) {
		String clause=String.format(Locale.US, " AND TYPE<>%d AND TYPE<>%d AND TYPE<>%d", 70000,60004,90000);
		// Uses the same filters and type exclusions as findAllCommentMessage, so it counts what
		// that method would list without paging.
		return findMessageCount(-1, UNRELATED, -1, UNRELATED, parentId, owner,clause);
	}
	
	/**
	 * 通用，勿乱用
	 */
	public static List<EventMessage> findAllMessage(int type,long origin, short originType,
			long owner) {
		// Top-level messages only (parent id 0), with any delete flag and status. Offset is
		// UNRELATED (-1), so no OFFSET is added, and count -1 adds no LIMIT.
		return findMessage(type, UNRELATED, -1, UNRELATED, 0L, originType,
				origin, UNRELATED, owner, null,null);
	}
	
	/**
	 * 查询指定消息
	 * @param type 
	 * @param origin
	 * @param originType
	 * @param owner
	 * @param order
	 * @param count
	 * @param where 附加的查询条件
	 */
	
	public static List<EventMessage> findAllMessage(int type,long origin, short originType,
			long owner,String order,int count,String where) {
		// The where argument must begin with " AND ", because findMessage appends it directly
		// after the other conditions.
		return findMessage(type, UNRELATED, count, UNRELATED, 0L, originType,
				origin, UNRELATED, owner, order,where);
	}

}
