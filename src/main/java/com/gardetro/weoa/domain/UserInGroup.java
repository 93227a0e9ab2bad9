/*
 * Links a user to a group as one row of the table named in @Table.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 群组成员关联
 */
@Table(name = "User_In_Group_01_t")
public class UserInGroup {
    private Long id;
    private long groupId;
    private long userId;

    public long getId() {
        // Returns 0 rather than failing while the boxed id is null.
        return id == null ? 0L : id;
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
