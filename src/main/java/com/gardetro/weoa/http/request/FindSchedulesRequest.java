/*
 * Serializes a time String, a userId and a messageType with Gson; null Strings are left out of the
 * JSON, and getTime reads back the time that was set.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindSchedulesRequest extends HttpDataBaseRequest {

    private String time;
    private long userId;
    private String messageType;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
