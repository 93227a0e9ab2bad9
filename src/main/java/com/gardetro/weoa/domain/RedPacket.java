/*
 * Serializable red packet description holding the sender, a type code, text, a count, points, a
 * latitude and longitude, and a creation time string. The boxed id stays null until it is
 * assigned, and getId() returns it unchanged.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPacket implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private long senderId;
    /**
     * No type codes are defined in this class; callers supply and interpret them.
     */
    private int type;
    private String content;
    private int count;
    private double point;
    /**
     * The coordinates default to 0.0 when they are not set.
     */
    private double latitude;
    private double longitude;
    /**
     * Creation time kept as text, with no format enforced here.
     */
    private String createdDtm;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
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
