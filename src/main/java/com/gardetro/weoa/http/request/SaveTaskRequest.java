/*
 * Sends one task, set through setTask, as its Gson JSON object. A task that was never set
 * serializes as the text null.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Task;
import com.google.gson.Gson;

public class SaveTaskRequest extends HttpDataBaseRequest {

    private Task task;

    public void setTask(Task task) {
        this.task = task;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(task);
    }
}
