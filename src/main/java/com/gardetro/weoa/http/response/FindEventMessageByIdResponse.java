/*
 * Reads Data as one EventMessage. When parsed through parseResponse, EventMessageDeserializer
 * gives its event a concrete class.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.EventMessage;
import com.google.gson.annotations.SerializedName;

public class FindEventMessageByIdResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private EventMessage eventMessage;

    public EventMessage getEventMessage() {
        return eventMessage;
    }
}
