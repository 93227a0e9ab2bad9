/*
 * Serializable record of one sign event: the user, the group, a kind code, a text, the latitude
 * and longitude as doubles, and a creation time string. It has no table annotation, so the ORM
 * does not map it.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

/**
 * 签到记录，type：1 签到，2 签退，3 位置上报
 */
public class OASignRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private String content;
    private int type;
    private long userId;
    private long groupId;
    /**
     * Both coordinates default to 0.0, which can't be told apart from a real position at 0,0.
     */
    private double latitude;
    private double longitude;
    private String createdDtm;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCreatedDtm() {
        return createdDtm;
    }

    public void setCreatedDtm(String createdDtm) {
        this.createdDtm = createdDtm;
    }
}
