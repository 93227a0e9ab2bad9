/*
 * Serializable row of a group salary template. It holds the member's ids, display name, head image
 * and salary amount, plus when the entry was created.
 */
package com.gardetro.weoa.ui.activity.self.wealth.been;

import java.io.Serializable;

/**
 * 组织工资模板中某个成员的工资
 */
public class UserSalary implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Together with groupId this identifies the row; both are primitives and read 0 until set.
     */
    private long userId;
    private long groupId;
    private String realName;
    /**
     * Only stored and returned by this class; nothing here loads or checks it.
     */
    private String head;
    /**
     * A primitive double, so an entry without a salary reads 0.0.
     */
    private double salary;
    private String createdDtm;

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public double getSalary() {
        return salary;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
