/*
 * Serializable expense line that XStream writes under "reimburseDetail". The only constructor
 * takes the unit, and usage and cost are set afterwards.
 */
package com.gardetro.weoa.domain;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 报销明细：用途、金额与单位
 */
@XStreamAlias("reimburseDetail")
public class ReimburseDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String usage;
    /**
     * A boxed Double, so a line with no amount yet holds null rather than 0.0, and unboxing that
     * null throws.
     */
    private Double cost;
    private String unit;

    public ReimburseDetail(String unit) {
        this.unit = unit;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
