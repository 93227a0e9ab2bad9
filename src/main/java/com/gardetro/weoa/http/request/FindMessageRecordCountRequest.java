/*
 * Sends a message id and a types string as one JSON object in the "params" field built by
 * HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindMessageRecordCountRequest extends HttpDataBaseRequest {

    private long messageId;
    private String types;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    @Override
    protected String getParamsString() {
        // Both fields become keys of one object, e.g. {"messageId":3,"types":...}; Gson leaves out
        // types when it is null.
        return new Gson().toJson(this);
    }
}
