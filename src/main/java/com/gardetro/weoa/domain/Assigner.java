/*
 * Plain serializable record linking a user in a group to a function, with a role code held as a
 * string.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

/**
 * 功能的指派人，type："0" 审批人，"1" 监管人
 */
public class Assigner implements Serializable {
    private static final long serialVersionUID = 1L;

    private long functionId;
    private long groupId;
    private long userId;
    /**
     * Kept as a string, so comparisons must use "0" and "1", not numbers.
     */
    private String type;

    public long getFunctionId() {
        return functionId;
    }

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
