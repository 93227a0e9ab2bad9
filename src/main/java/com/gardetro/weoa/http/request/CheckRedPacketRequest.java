/*
 * Sends a red packet id and a user id. getParamsString serializes this object with Gson, and an
 * unset id goes out as 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class CheckRedPacketRequest extends HttpDataBaseRequest {

    private long redId;
    private long userId;

    public void setRedId(long redId) {
        this.redId = redId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
