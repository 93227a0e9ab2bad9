/*
 * Serializable pay summary for one group: the group name, the current balance and the accumulated
 * income, all nullable until set.
 */
package com.gardetro.weoa.ui.activity.self.wealth.been;

import java.io.Serializable;

/**
 * 在某个组织的工资汇总：余额与累计收入
 */
public class MyWagBeen implements Serializable {
    private static final long serialVersionUID = 1L;

    private String groupName;
    /**
     * Separate from totalIncome: one is the balance, the other the running income total.
     */
    private Double total;
    private Double totalIncome;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }
}
