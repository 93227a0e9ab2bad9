/*
 * Extends MeetingBaseResponse with a list of MeetingOrder entries read from lowercase "data";
 * parsing and the isSuccess check come from the base class.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.MeetingOrder;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 根据会议室统计指定时间段内的预定表
 *
 */
public class GetMeetingRoomOrderedTimeResponse extends MeetingBaseResponse {
    /**
     * Null when "data" is absent; the inherited parseResponse yields this class because it passes
     * getClass() to Gson.
     */
    @SerializedName("data")
    private List<MeetingOrder> meetingOrders;

    public List<MeetingOrder> getMeetingOrders() {
        return meetingOrders;
    }

    public void setMeetingOrders(List<MeetingOrder> meetingOrders) {
        this.meetingOrders = meetingOrders;
    }

    @Override
    public String toString() {
        return "GetMeetingRoomOrderedTimeResponse{" +
                "meetingOrders=" + meetingOrders +
                '}';
    }
}
