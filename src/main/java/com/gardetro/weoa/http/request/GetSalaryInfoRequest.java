/*
 * Serializes a userId and a groupId with Gson into the JSON body; both are primitive longs that
 * default to 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetSalaryInfoRequest extends HttpDataBaseRequest {

    private long userId;
    private long groupId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
