/*
 * Sends one meeting room id as JSON in the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteMeetingRoomRequest extends HttpDataBaseRequest {

    private long meetingRoomId;

    public long meetingRoomId() {
        return meetingRoomId;
    }

    public void setMeetingRoomId(long meetingRoomId) {
        this.meetingRoomId = meetingRoomId;
    }

    @Override
    protected String getParamsString() {
        // Serializing this gives e.g. {"meetingRoomId":7}; an unset id is sent as 0.
        return new Gson().toJson(this);
    }

}
