/*
 * A message event sharing a location: an address, a latitude and longitude, and an attachment
 * holding a screenshot of the spot. The type code and label are fixed for the class.
 */
package com.gardetro.weoa.domain.event;

import com.gardetro.weoa.domain.Attachment;

/**
 * 位置消息，附件为位置截图
 */
public class LocationEvent extends BaseMessageEvent {
    private static final long serialVersionUID = 1L;

    private Attachment attachment;
    private String address;
    /**
     * Primitive doubles default to 0.0 when unset, which is a real point, so a missing position
     * cannot be told apart from coordinates 0,0.
     */
    private double latitude;
    private double longitude;

    public Attachment getAttachment() {
        return attachment;
    }

    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    @Override
    public int getType() {
        return BaseEvent.TYPE_LOCATION;
    }

    @Override
    public String getTypeDescription() {
        return "位置";
    }
}
