/*
 * Stores per-user MessageRecord rows keyed by type, message id and user id. A separate
 * MessageRecordCount row per type and message id holds a counter. The counter is not computed from
 * the record rows; it changes only through increaseRecordCount, decreaseRecordCount or
 * save(MessageRecordCount).
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.MessageRecord;
import com.gardetro.weoa.domain.MessageRecordCount;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

public class MessageRecordDao {

	public static void save(MessageRecord record) {
		if (record != null) {
			SugarRecord.save(record);
		}
	}

	public static void save(List<MessageRecord> records) {
		if (records != null && records.size() > 0) {
			SugarRecord.saveInTx(records);
		}
	}

	public static List<MessageRecord> list(int type, long msgId) {
		return SugarRecord.find(MessageRecord.class, String.format(Locale.US,
				"TYPE=%d" + " AND MESSAGE_ID=%d", type, msgId));
	}

	/**
	 * Returns null, not an empty list, when msgId cannot be parsed.
	 */
	public static List<MessageRecord> list(int type, String msgId) {
		List<MessageRecord> records = null;
		try {
			records = list(type, Long.parseLong(msgId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return records;
	}

	public static void delete(int type, long msgId, long userId) {
		SugarRecord.deleteAll(MessageRecord.class, String.format(Locale.US,
				"TYPE=%d AND MESSAGE_ID=%d AND USER_ID=%d", type, msgId,
				userId));
	}

	public static boolean isRecordExist(int type, long msgId, long userId) {
		List<MessageRecord> records = SugarRecord.find(MessageRecord.class,
				String.format(Locale.US, "TYPE=%d AND MESSAGE_ID=%d AND USER_ID=%d", type,
						msgId, userId));
		return records != null && records.size() > 0;
	}

	/**
	 * A missing counter row reads as 0.
	 */
	public static long findRecordCount(int type, long messageId) {
		long count = 0;
		MessageRecordCount recordCount = findMessageRecordCount(type, messageId);
		if (recordCount != null) {
			count = recordCount.getCount();
		}
		return count;
	}

	public static MessageRecordCount findMessageRecordCount(int type,
			long messageId) {
		List<MessageRecordCount> records = SugarRecord.find(
				MessageRecordCount.class, String
						.format("TYPE=%d AND MESSAGE_ID=%d", type, messageId));
		MessageRecordCount reCount = null;
		if (records != null && records.size() > 0) {
			reCount = records.get(0);
		}
		return reCount;
	}

	/**
	 * Upsert keyed on type and message id: an existing row takes only the new count, and the
	 * argument's other fields are ignored.
	 */
	public static void save(MessageRecordCount count) {
		if (count != null) {
			MessageRecordCount temp = findMessageRecordCount(count.getType(),
					count.getMessageId());
			if (temp != null) {
				temp.setCount(count.getCount());
				SugarRecord.save(temp);
			} else {
				SugarRecord.save(count);
			}
		}
	}

	/**
	 * With no row yet, a new row is created with count 1; a row at 4 becomes 5. Both paths go
	 * through save, which looks the row up again before writing.
	 */
	public static void increaseRecordCount(int type, long messageId) {
		MessageRecordCount reCount = findMessageRecordCount(type, messageId);
		if (reCount != null) {
			reCount.setCount(reCount.getCount() + 1);
		} else {
			reCount = new MessageRecordCount();
			reCount.setType(type);
			reCount.setMessageId(messageId);
			reCount.setCount(1L);
		}
		save(reCount);
	}

	public static void decreaseRecordCount(int type, long messageId) {
		MessageRecordCount reCount = findMessageRecordCount(type, messageId);
		// The counter never goes below zero: a counter at 0, or a missing one, is left untouched.
		if (reCount != null && reCount.getCount() > 0) {
			reCount.setCount(reCount.getCount() - 1);
			save(reCount);
		}
	}
}
