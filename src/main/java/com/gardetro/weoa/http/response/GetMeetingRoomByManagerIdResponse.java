/*
 * Reads a list of MeetingRoom objects from lowercase "data", with result and note handled by
 * MeetingBaseResponse.
 */
package com.gardetro.weoa.http.response;

import cn.telsato.model.MeetingRoom;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 根据管理员id获得所有的会议室列表
 *
 */
public class GetMeetingRoomByManagerIdResponse extends MeetingBaseResponse {

    @SerializedName("data")
    private List<MeetingRoom> meetingRooms;

    /**
     * Covariant override that lets callers get this type without a cast; unlike the base version
     * it does not log the raw JSON, and it still returns a new object rather than filling the
     * receiver.
     */
    @Override
    public GetMeetingRoomByManagerIdResponse parseResponse(String result) {
        Gson gson = new Gson();
        GetMeetingRoomByManagerIdResponse response = gson.fromJson(result,this.getClass());
        return response;
    }

    public void setMeetingRooms(List<MeetingRoom> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    public List<MeetingRoom> getMeetingRooms() {
        return meetingRooms;
    }

    @Override
    public String toString() {
        return "GetMeetingRoomByManagerIdResponse{" +
                "meetingRooms=" + meetingRooms +
                '}';
    }
}
