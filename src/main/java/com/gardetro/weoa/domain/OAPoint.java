/*
 * Plain holder for a user id and that user's total points, kept as a double so fractional points
 * survive.
 */
package com.gardetro.weoa.domain;

/**
 * 用户积分
 */
public class OAPoint {
    private long userId;
    private double totalPoint;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }
}
