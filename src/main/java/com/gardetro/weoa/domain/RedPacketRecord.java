/*
 * Serializable record of one claim from a red packet: the user, the points received as a double, a
 * best flag and a creation time string.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

/**
 * 抢红包记录，best 为手气最佳
 */
public class RedPacketRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private long userId;
    private double point;
    /**
     * A primitive, so it reads false until it is set.
     */
    private boolean best;
    private String createdDtm;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public boolean isBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
