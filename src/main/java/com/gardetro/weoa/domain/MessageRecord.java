/*
 * Serializable ORM row of one user's action on a message, with a type code and a creation
 * timestamp kept as a string.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

import java.io.Serializable;

/**
 * 消息操作记录，type：2 点赞，3 分享，4 同意，5 拒绝，6 完成
 */
@Table(name = "Message_Record_01_t")
public class MessageRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private long messageId;
    private long userId;
    /**
     * Plain int; values outside the listed codes are not rejected here.
     */
    private int type;
    private String createdDtm;

    /**
     * Throws NullPointerException if id is still null.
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
