/*
 * Records which messages an owner has collected, keeping at most one MessageCollect row per
 * message and owner, stamped with the current date string from DateUtil.
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.MessageCollect;
import com.gardetro.weoa.utils.DateUtil;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

public class MessageCollectDao {

	public static void collect(long msgId, long owner) {
		// Existence is checked first, so collecting a message that is already collected keeps its
		// original collect time.
		if (!exist(msgId, owner)) {
			MessageCollect collection = new MessageCollect();
			collection.setMessageId(msgId);
			collection.setOwner(owner);
			collection.setCollectTime(DateUtil.getCurDateStr());
			SugarRecord.save(collection);
		}
	}

	/**
	 * A non-numeric id is logged and ignored.
	 */
	public static void collect(String msgId, long owner) {
		try {
			collect(Long.parseLong(msgId), owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unCollect(long msgId, long owner) {
		SugarRecord.deleteAll(MessageCollect.class,
				String.format(Locale.US, "MESSAGE_ID=%d AND OWNER=%d", msgId, owner));
	}

	public static List<MessageCollect> listCollectIds(long owner) {
		// Sorted descending on the stored COLLECT_TIME string.
		return SugarRecord.find(MessageCollect.class, "OWNER=" + owner
				+ " ORDER BY COLLECT_TIME DESC");
	}

	private static boolean exist(long msgId, long owner) {
		return SugarRecord.count(MessageCollect.class,
				String.format(Locale.US, "MESSAGE_ID=%d AND OWNER=%d", msgId, owner),
				null) > 0L;
	}
}
