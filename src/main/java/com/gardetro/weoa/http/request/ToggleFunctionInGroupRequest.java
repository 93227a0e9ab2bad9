/*
 * Serializes itself with Gson, so the body's keys are the field names groupId, functionId and
 * open. Fields that are never set go out as 0 and false.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class ToggleFunctionInGroupRequest extends HttpDataBaseRequest {

    private long groupId;
    private long functionId;
    private boolean open;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
