/*
 * Sends a message type, a message id and a user id for deleting a message record. getParamsString
 * serializes all three with Gson: for example, type 1, messageId 42 and userId 7 give "type":1,
 * "messageId":42 and "userId":7, each key matching its field name.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteMessageRecordRequest extends HttpDataBaseRequest {

    private int type;
    private long messageId;
    private long userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
