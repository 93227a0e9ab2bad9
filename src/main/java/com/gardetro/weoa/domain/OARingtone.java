/*
 * ORM row storing a ringtone uri string for a pair of user ids, userId and ownerId.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 用户为某个联系人设置的消息铃声
 */
@Table(name = "Ringtone_01_t")
public class OARingtone {
    private Long id;
    private long userId;
    private long ownerId;
    private String uri;

    /**
     * Unboxes id, so a null id throws NullPointerException.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
