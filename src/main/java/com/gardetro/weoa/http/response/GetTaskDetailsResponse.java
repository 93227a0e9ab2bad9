/*
 * Reads the response's Data object as a Task, which is null when Data is absent.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Task;
import com.google.gson.annotations.SerializedName;

public class GetTaskDetailsResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Task task;

    public Task getTask() {
        return task;
    }
}
