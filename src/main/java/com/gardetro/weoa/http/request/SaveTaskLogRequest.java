/*
 * Carries a TaskLog whose JSON becomes the "params" field built by HttpDataBaseRequest.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.TaskLog;
import com.google.gson.Gson;

public class SaveTaskLogRequest extends HttpDataBaseRequest {

    private TaskLog taskLog;

    public TaskLog getTaskLog() {
        return taskLog;
    }

    public void setTaskLog(TaskLog taskLog) {
        this.taskLog = taskLog;
    }

    @Override
    protected String getParamsString() {
        // Serializes the task log itself, not this wrapper.
        return new Gson().toJson(taskLog);
    }

}
