/*
 * Plain holder for one booking of a room: order id, room id, and start and end times kept as
 * strings, with accessors and a toString. The ids are primitive longs, so an unset id reads as 0
 * rather than null.
 */
package com.gardetro.weoa.domain;

public class MeetingOrder {
    private long orderId;
    private long roomId;
    private String startTime;
    private String endTime;


    public long getOrderId() {
        return orderId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "MeetingOrder{" +
                "orderId=" + orderId +
                ", roomId=" + roomId +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
