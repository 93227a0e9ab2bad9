/*
 * Reads the response's Data object as a Department, which is null when Data is absent or null.
 */
package com.gardetro.weoa.http.response;

import com.gardetro.weoa.domain.Department;
import com.google.gson.annotations.SerializedName;

public class SaveDepartmentResponse extends HttpDataBaseResponse {

    @SerializedName("Data")
    private Department department;

    public Department getDepartment() {
        return department;
    }
}
