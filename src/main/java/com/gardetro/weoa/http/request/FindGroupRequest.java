/*
 * Serializes one groupId into a Gson JSON body, written as 0 when setGroupId was never called.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class FindGroupRequest extends HttpDataBaseRequest {

    private long groupId;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
