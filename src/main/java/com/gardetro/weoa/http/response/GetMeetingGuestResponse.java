/*
 * Extends MeetingBaseResponse, so Gson fills the lowercase "result" and "note" there and reads the
 * guest list from lowercase "data" here.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.MeetingGuest;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询会议的访客列表
 *
 */
public class GetMeetingGuestResponse extends MeetingBaseResponse {
    
    /**
     * Null when "data" is absent; a capitalised "Data" key would not match.
     */
    @SerializedName("data")
    private List<MeetingGuest> guests;

    public List<MeetingGuest> getGuests() {
        return guests;
    }

    public void setGuests(List<MeetingGuest> guests) {
        this.guests = guests;
    }

    @Override
    public String toString() {
        return "GetMeetingGuestResponse{" +
                "guests=" + guests +
                '}';
    }
}
