/*
 * ORM-mapped row linking a user id to a group id.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 需要上报位置的群组
 */
@Table(name = "Location_Report_01_t")
public class LocationReport {
    private Long id;
    private long groupId;
    private long userId;

    /**
     * Unboxes id, so it throws NullPointerException while id is null.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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
}
