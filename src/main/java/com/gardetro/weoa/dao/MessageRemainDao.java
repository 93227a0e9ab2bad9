/*
 * Stores MessageRemain rows through SugarRecord, keyed by the three values origin, origin type and
 * owner. save looks up a row with the same three values and copies its id onto the new object, so
 * SugarRecord.save writes over that row rather than adding one. find and delete use the same
 * three-column condition, and list returns the rows of one owner.
 */
package com.gardetro.weoa.dao;

import com.gardetro.weoa.domain.MessageRemain;
import com.orm.SugarRecord;

import java.util.List;
import java.util.Locale;

public class MessageRemainDao {
    public static void save(MessageRemain messageRemain) {
        if (messageRemain != null) {
            List<MessageRemain> messageRemainList = SugarRecord.find(MessageRemain.class,
                    String.format(Locale.US, "ORIGIN=%d AND ORIGIN_TYPE=%d AND OWNER=%d", messageRemain.getOrigin(), messageRemain.getOriginType(), messageRemain.getOwner()));
            if (messageRemainList != null && messageRemainList.size() > 0) {
                MessageRemain remain = messageRemainList.get(0);
                // Only the first match's id is reused.
                messageRemain.setId(remain.getId());
            }
            SugarRecord.save(messageRemain);
        }
    }

    public static List<MessageRemain> list(long owner) {
        List<MessageRemain> messageRemainList = SugarRecord.find(MessageRemain.class, String.format(Locale.US, "OWNER=%d", owner));
        return messageRemainList;
    }

    public static void delete(long origin, short originType, long owner) {
        SugarRecord.deleteAll(MessageRemain.class,
                String.format(Locale.US, "ORIGIN=%d AND ORIGIN_TYPE=%d AND OWNER=%d", origin, originType, owner));
    }

    public static MessageRemain find(long origin, short originType, long owner) {
        List<MessageRemain> messageRemainList = SugarRecord.find(MessageRemain.class,
                String.format(Locale.US, "ORIGIN=%d AND ORIGIN_TYPE=%d AND OWNER=%d", origin, originType, owner));
        // First matching row, or null when none match.
        return messageRemainList != null && messageRemainList.size() > 0 ? messageRemainList.get(0) : null;
    }
}
