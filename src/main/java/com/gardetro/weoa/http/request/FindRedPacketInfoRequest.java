/*
 * Sends one red packet id as JSON in the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindRedPacketInfoRequest extends HttpDataBaseRequest {

    private long redId;

    public long getRedId() {
        return redId;
    }

    public void setRedId(long redId) {
        this.redId = redId;
    }

    @Override
    protected String getParamsString() {
        // Produces e.g. {"redId":9}.
        return new Gson().toJson(this);
    }
}
