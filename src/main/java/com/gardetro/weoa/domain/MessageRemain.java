/*
 * ORM row for a conversation list entry: an origin id, a short code for its kind and the owner id.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 会话列表中的一项：来源（群组或用户）
 */
@Table(name = "Message_Remain_01_t")
public class MessageRemain {
    private Long id;
    private long origin;
    /**
     * A short, so int literals need a cast when set, e.g. setOriginType((short) 1).
     */
    private short originType;
    private long owner;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrigin() {
        return origin;
    }

    public void setOrigin(long origin) {
        this.origin = origin;
    }

    public short getOriginType() {
        return originType;
    }

    public void setOriginType(short originType) {
        this.originType = originType;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }
}
