/*
 * Sends the function, group and user ids for removing an assigner. getParamsString serializes the
 * object with Gson, writing each id under its field name and 0 for any id never set.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class DeleteAssignerRequest extends HttpDataBaseRequest {

    private long functionId;
    private long groupId;
    private long userId;

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
    }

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
