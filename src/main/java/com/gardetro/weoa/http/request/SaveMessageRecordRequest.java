/*
 * Carries a MessageRecord whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.MessageRecord;
import com.google.gson.Gson;

public class SaveMessageRecordRequest extends HttpDataBaseRequest {

    private MessageRecord record;

    public MessageRecord getRecord() {
        return record;
    }

    public void setRecord(MessageRecord record) {
        this.record = record;
    }

    @Override
    protected String getParamsString() {
        // Serializes the record itself, not this wrapper.
        return new Gson().toJson(record);
    }
}
