/*
 * Links a team to a group as one row of the table named in @Table, with a boxed id and primitive
 * group and team ids.
 */
package com.gardetro.weoa.domain;

import com.orm.dsl.Table;

/**
 * 群组下的小组关联
 */
@Table(name = "Team_In_Group_01_t")
public class TeamInGroup {
    private Long id;
    private long groupId;
    private long teamId;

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

    public long getTeamId() {
        return teamId;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }
}
