/*
 * Sends a task id and a type. getParamsString turns this object into JSON with Gson, so taskId 5
 * and type 2 give the keys "taskId":5 and "type":2.
 */
package com.gardetro.weoa.http.request;

import com.google.gson.Gson;

public class ChangeTaskStatusRequest extends HttpDataBaseRequest {

    private long taskId;
    private int type;

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(this);
    }
}
