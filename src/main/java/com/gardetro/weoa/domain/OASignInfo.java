/*
 * Serializable holder of one group's sign-in settings: address, sign type, maximum distance,
 * frequency, coordinates, wifi, degree, and start and end of work time. Each field is boxed, so a
 * value that was never supplied stays null, and getters return that null rather than a default.
 * There are only plain accessors and a toString, with no checks or conversions between fields.
 */
package com.gardetro.weoa.domain;

import java.io.Serializable;

public class OASignInfo implements Serializable {
    /**
     * The only named signType value defined here.
     */
    public static final int SIGN_TYPE_NORMAL = 1;
    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -3782734033232325923L;
    private Long id;
    private Long groupId;
    private String signAddress;
    /**
     * Boxed, so comparing it with SIGN_TYPE_NORMAL unboxes it and needs a non-null value.
     */
    private Integer signType;
    private Float maxDistance;
    private Integer frequency;
    private Double longitude;
    private Double latitude;
    private String wifi;
    private Integer degree;
    private String officeTime;//上班时间
    private String closingTime;//下班时间


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public Integer getSignType() {
        return signType;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public Float getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(Float maxDistance) {
        this.maxDistance = maxDistance;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public Integer getDegree() {
        return degree;
    }

    public void setDegree(Integer degree) {
        this.degree = degree;
    }

    public String getOfficeTime() {
        return officeTime;
    }

    public void setOfficeTime(String officeTime) {
        this.officeTime = officeTime;
    }

    public String getClosingTime() {
        return closingTime;
    }

    public void setClosingTime(String closingTime) {
        this.closingTime = closingTime;
    }

    @Override
    public String toString() {
        // Lists every field; closingTime is printed without the quotes the other strings get.
        return "OASignInfo{" +
                "id=" + id +
                ", groupId=" + groupId +
                ", signAddress='" + signAddress + '\'' +
                ", signType=" + signType +
                ", maxDistance=" + maxDistance +
                ", frequency=" + frequency +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", wifi='" + wifi + '\'' +
                ", degree=" + degree +
                ", officeTime='" + officeTime + '\'' +
                ", closingTime=" + closingTime +
                '}';
    }
}
