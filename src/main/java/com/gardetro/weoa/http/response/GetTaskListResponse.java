/*
 * Reads the response's Data array as a list of tasks, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Task;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetTaskListResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }
}
