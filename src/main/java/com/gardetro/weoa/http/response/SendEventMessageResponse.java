/*
 * Reads Data as the new event's id, which is 0 when absent. eventMessage has no Data mapping, so
 * Gson fills it only from a key named eventMessage. Otherwise it stays null until setEventMessage
 * is called.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.EventMessage;
import com.google.gson.annotations.SerializedName;

public class SendEventMessageResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private long eventId;

    private EventMessage eventMessage;

    public long getEventId() {
        return eventId;
    }

    public EventMessage getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(EventMessage eventMessage) {
        this.eventMessage = eventMessage;
    }
}
