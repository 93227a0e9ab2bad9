/*
 * ORM row holding how many records of one type exist for one message. Both id and count are boxed,
 * so they may be null, and their getters then return null rather than 0.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 消息某类操作记录的数目
 */
@Table(name = "Message_Record_Count_01_t")
public class MessageRecordCount {
    private Long id;
    private int type;
    private long messageId;
    private Long count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
