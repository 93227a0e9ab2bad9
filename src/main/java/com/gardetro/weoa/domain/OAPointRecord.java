/*
 * Plain record of one point change for a user, with a description and a creation time string. It
 * has no table annotation.
 */
package com.gardetro.weoa.domain;

/**
 * 积分记录
 */
public class OAPointRecord {
    private Long id;
    private long userId;
    /**
     * A double, so amounts such as 0.5 are kept, though sums can carry floating-point rounding.
     */
    private double point;
    private String content;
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

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
