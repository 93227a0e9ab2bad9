/*
 * Reads Data as a list of EventMessage. When parsed through parseResponse,
 * EventMessageDeserializer gives each event a concrete class.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.EventMessage;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindEventMessageResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<EventMessage> eventMessages;

    public List<EventMessage> getEventMessages() {
        return eventMessages;
    }
}
