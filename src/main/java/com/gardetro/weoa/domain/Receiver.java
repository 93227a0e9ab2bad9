/*
 * Identifies a recipient as either one user or one user group, and each setter clears the other
 * id.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

/**
 * @Description 接收人，用户或用户组二选一
 */
public class Receiver implements Serializable {

    private static final long  serialVersionUID = 1L;

    private Long          userId;
    /**
     * 用户组id
     */
    private Long          groupId;

    public Long getUserId() {
        return userId;
    }

    /**
     * Takes a primitive long, so null cannot be set, but getUserId returns null until a setter
     * runs or after setGroupId.
     */
    public void setUserId(long userId) {
        this.groupId = null;
        this.userId = userId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.userId = null;
        this.groupId = groupId;
    }

    @Override
    public String toString() {
        return "Receiver [userId=" + userId + ", groupId=" + groupId + "]";
    }

}
