/*
 * Serializes an eventId String with Gson; getEventId reads back the value that was set, and a null
 * eventId is left out of the JSON.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindEventMessageByIdRequest extends HttpDataBaseRequest {

    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
