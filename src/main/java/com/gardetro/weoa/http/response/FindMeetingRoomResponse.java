/*
 * Gson target for a reply whose "Data" key holds a list of MeetingRoom objects, beside the
 * inherited status fields.
 */
package com.gardetro.weoa.http.response;

import cn.telsato.model.MeetingRoom;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询会议室 
 *
 */
public class FindMeetingRoomResponse extends HttpDataBaseResponse {

    /**
     * Uses capitalised "Data", while GetMeetingRoomByManagerIdResponse reads the same type from
     * lowercase "data" through MeetingBaseResponse.
     */
    @SerializedName("Data")
	private List<MeetingRoom> meetingRooms;

	public void setMeetingRooms(List<MeetingRoom> meetingRooms) {
		this.meetingRooms = meetingRooms;
	}

	public List<MeetingRoom> getMeetingRooms() {
		return meetingRooms;
	}

	@Override
	public String toString() {
		return "FindMeetingRoomResponse{"
				+ "meetingRooms=" + meetingRooms
				+ '}';
	}
}
