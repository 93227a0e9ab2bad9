/*
 * ORM-mapped row recording that an owner collected a message, with the collection time kept as a
 * string.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 消息收藏
 */
@Table(name = "Message_Collect_01_t")
public class MessageCollect {
    private Long id;
    private long messageId;
    private long owner;
    private String collectTime;

    /**
     * Unboxing getter, so id must be non-null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }
}
