/*
 * Serializable holder for an account id and its balance. Both fields are boxed and stay null until
 * set.
 */
package com.gardetro.weoa.ui.activity.self.wealth.been;

import java.io.Serializable;

/**
 * 个人在某个组织的账户，total 为余额
 */
public class Account implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * Boxed, so a caller that formats it must allow for null.
     */
    private Double total;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
