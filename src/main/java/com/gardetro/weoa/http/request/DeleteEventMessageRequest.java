/*
 * Sends one event id as a string; Gson leaves the key out if it was never set.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteEventMessageRequest extends HttpDataBaseRequest {

    private String eventId;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
