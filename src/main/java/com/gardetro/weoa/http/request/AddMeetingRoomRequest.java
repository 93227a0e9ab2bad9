/*
 * Carries a MeetingRoom whose JSON becomes the single "params" form field built by
 * HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import cn.telsato.model.MeetingRoom;

import com.google.gson.Gson;

public class AddMeetingRoomRequest extends HttpDataBaseRequest {

    private MeetingRoom meetingRoom;

    public MeetingRoom getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(MeetingRoom meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    @Override
    protected String getParamsString() {
        // Serializes the room, not this wrapper, so room fields sit at the JSON top level.
        return new Gson().toJson(meetingRoom);
    }
}
