/*
 * Serializes a managerId with Gson; unlike most of its siblings it extends MeetingBaseRequest, and
 * the id defaults to 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetMeetingRoomByManagerIdRequest extends MeetingBaseRequest {

    private long managerId;

    public void setManagerId(long managerId) {
        this.managerId = managerId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
