/*
 * Records a user's membership in a group with a confirmation flag and a nickname for that group.
 * It is Serializable but has no table mapping.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

/**
 * 用户加入群组的记录，isConfirmed：1 已确认
 */
public class UserGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private long groupId;
    private long userId;
    /**
     * A primitive int, so an unset record reads 0, which is not the confirmed value 1.
     */
    private int isConfirmed;
    private String nickname;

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

    public int getIsConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(int isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
