/*
 * Builds a Gson JSON body from a function id, a group id and a String type; the longs default to
 * 0, while a null type is dropped because Gson skips null fields by default.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindAssignersRequest extends HttpDataBaseRequest {

    private long functionId;
    private long groupId;
    private String type;

    public void setFunctionId(long functionId) {
        this.functionId = functionId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
