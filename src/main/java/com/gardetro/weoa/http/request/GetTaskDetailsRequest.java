/*
 * Serializes one taskId with Gson for the request body; the primitive id is written as 0 if unset.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class GetTaskDetailsRequest extends HttpDataBaseRequest {

    private long taskId;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
