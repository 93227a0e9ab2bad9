/*
 * Serializable tax-rate entry for a group. The id is boxed, while groupId and rate are primitives.
 */
package com.gardetro.weoa.ui.activity.self.wealth.been;

import java.io.Serializable;

/**
 * 组织的工资税率
 */
public class Rate implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only the id can be null; groupId and rate read 0 until set.
     */
    private Long id;
    private long groupId;
    private double rate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }
}
