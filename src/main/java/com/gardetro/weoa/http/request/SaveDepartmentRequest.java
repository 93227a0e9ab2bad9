/*
 * Sends the Department object itself as the JSON body, so its fields sit at the top level of
 * Gson's output.
 */
package com.gardetro.weoa.http.request;

import com.gardetro.weoa.domain.Department;
import com.google.gson.Gson;

public class SaveDepartmentRequest extends HttpDataBaseRequest {

    private Department department;

    public void setDepartment(Department department) {
        this.department = department;
    }

    @Override
    protected String getParamsString() {
        return new Gson().toJson(department);
    }
}
