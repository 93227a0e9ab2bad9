/*
 * A message event reporting that someone has left their post, with free text, a phone number,
 * coordinates and an address. getType returns the fixed code BaseEvent.TYPE_DEPARTURE_REPORT and
 * getTypeDescription returns a fixed label, the same for every instance.
 */
package com.gardetro.weoa.domain.event;

/**
 * 离岗报告：离岗人员的位置与电话
 */
public class DepartureReportEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    private String content;
    private String phoneNum;
    /**
     * Primitive doubles, so unset coordinates read 0.0, which is also a real position; nothing
     * marks them as missing.
     */
    private double latitude;
    private double longitude;
    private String address;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int getType() {
        return BaseEvent.TYPE_DEPARTURE_REPORT;
    }

    @Override
    public String getTypeDescription() {
        return "离岗报告";
    }
}
