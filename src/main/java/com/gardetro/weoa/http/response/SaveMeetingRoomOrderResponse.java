/*
 * Reads the lowercase key data, not Data, as a Meeting. It stays null when that key is absent.
 */
package com.gardetro.weoa.http.response;

import cn.telsato.model.Meeting;
import com.google.gson.annotations.SerializedName;

public class SaveMeetingRoomOrderResponse extends MeetingBaseResponse {

    @SerializedName("data")
    private Meeting meeting;

    public Meeting getMeeting() {
        return meeting;
    }
}
