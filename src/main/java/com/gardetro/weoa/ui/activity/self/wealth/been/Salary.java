/*
 * Serializable record of one salary payment, linking a user and a group to an amount and a
 * creation time.
 */
package com.gardetro.weoa.ui.activity.self.wealth.been;

import java.io.Serializable;

/**
 * 发放的一笔工资
 */
public class Salary implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it stays null until an id is set; the primitive fields read 0 instead.
     */
    private Long id;
    private long userId;
    private long groupId;
    /**
     * A primitive double, so an unset amount reads as 0.0, not null.
     */
    private double amount;
    /**
     * A plain string with no parsing here.
     */
    private String createdDtm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
