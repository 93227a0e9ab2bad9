/*
 * Holds one event message, which is set and read back through its accessors, and sends it as that
 * message's Gson JSON object. A message that was never set serializes as the text null.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.EventMessage;
import com.google.gson.Gson;

public class SendEventMessageRequest extends HttpDataBaseRequest {

    private EventMessage eventMessage;

    public EventMessage getEventMessage() {
        return eventMessage;
    }

    public void setEventMessage(EventMessage eventMessage) {
        this.eventMessage = eventMessage;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(eventMessage);
    }
}
