/*
 * Serializes a groupId, a userId and an int type with Gson into the JSON body; all three are
 * primitives, so each is written as 0 if unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetTaskListRequest extends HttpDataBaseRequest {

    private long groupId;
    private long userId;
    private int type;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
