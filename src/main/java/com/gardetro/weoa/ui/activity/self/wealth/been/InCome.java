/*
 * Serializable record of one income: id, amount and creation time. Every field is boxed or a
 * reference and starts as null.
 */
package com.gardetro.weoa.ui.activity.self.wealth.been;

import java.io.Serializable;

/**
 * 账户的一笔收入
 */
public class InCome implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Double amount;
    /**
     * Kept as the raw string received; nothing here parses it.
     */
    private String createdDtm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
