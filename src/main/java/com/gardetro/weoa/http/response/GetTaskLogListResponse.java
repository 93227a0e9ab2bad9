/*
 * Reads the response's Data array as a list of task logs, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.TaskLog;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTaskLogListResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<TaskLog> taskLogs;

    public List<TaskLog> getTaskLogs() {
        return taskLogs;
    }
}
