/*
 * Serializes a group id and a user id to JSON with Gson; both are primitive longs, so an unset one
 * is sent as 0.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteUserFromGroupRequest extends HttpDataBaseRequest {

    private long groupId;
    private long userId;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
