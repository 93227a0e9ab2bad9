/*
 * A skip message about a request to join a group: which group, which user, a join type, and the id
 * of whoever handles the request.
 */
package com.gardetro.weoa.domain.event.skip;

import com.gardetro.weoa.domain.event.SkipEvent;

/**
 * 申请加入群组的跳转消息，由 handler 处理
 */
public class JoinGroupSkipEvent extends SkipEvent {
    private static final long serialVersionUID = 1L;

    private long groupId;
    private long userId;
    /**
     * A plain int; this class defines no set of allowed values for it.
     */
    private int joinType;
    /**
     * Held as a long id, not an object, and reads 0 when unset.
     */
    private long handler;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public long getHandler() {
        return handler;
    }

    public void setHandler(long handler) {
        this.handler = handler;
    }
}
