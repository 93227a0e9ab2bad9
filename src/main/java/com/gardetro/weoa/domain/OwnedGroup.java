/*
 * ORM-mapped row linking a user id to a group id.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 用户所属群组关联
 */
@Table(name = "Owned_Group_01_t")
public class OwnedGroup {
    private Long id;
    private long userId;
    private long groupId;

    /**
     * Unboxes id, which throws NullPointerException while id is null.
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

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
